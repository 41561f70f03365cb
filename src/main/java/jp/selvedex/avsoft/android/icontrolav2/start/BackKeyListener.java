package jp.selvedex.avsoft.android.icontrolav2.start;

import android.content.DialogInterface;
import android.view.KeyEvent;

// Consumes the search and back keys so the dialog cannot be dismissed with them
final class BackKeyListener implements DialogInterface.OnKeyListener {
	private StartingActivity activity;

	BackKeyListener(StartingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return false;
	}

}
