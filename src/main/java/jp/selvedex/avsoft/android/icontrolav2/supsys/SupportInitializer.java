package jp.selvedex.avsoft.android.icontrolav2.supsys;

import android.content.Context;
import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;

/**
 * サポートシステム初期化: once per process, fills what needs a Context (the listening-mode names).
 */
public final class SupportInitializer {

	private SupportInitializer() {
	}

	/** Fills AvrController.modeNames from the string-array listening_modes ("code:name", code in hex). */
	public static void initialize(Context context) {
		// A filled map means an earlier call already ran, so later calls return at once and ignore
		// the context.
		if (!AvrController.modeNames.isEmpty()) {
			return;
		}
		for (String item : context.getResources().getStringArray(R.array.listening_modes)) {
			// Each entry must contain ':'. Without one, n is -1 and substring throws.
			int n = item.indexOf(':');
			// The code before the colon is hex: "1F:X" is stored under key 31 with the name "X".
			AvrController.modeNames.put(Integer.parseInt(item.substring(0, n), 16), item.substring(n + 1));
		}
	}
}
