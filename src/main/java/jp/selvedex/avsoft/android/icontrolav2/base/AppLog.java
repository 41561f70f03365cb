package jp.selvedex.avsoft.android.icontrolav2.base;

import android.util.Log;

/** Class to make log. */
public final class AppLog {
	/**
	 * Each bit enables one level: 1 info, 2 debug, 4 warn, 8 error; 0xffff enables all of them.
	 */
	private static int logLevelMask = 0xffff;

	/**
	 * Reset the bit-wise mask for performing log
	 * to the initial value.
	 */
	public static void resetLogMask() {
		logLevelMask = 0xffff;
	}

	/**
	 * Logs only while bit 1 of the mask is set; the other levels follow the same pattern with
	 * their own bit.
	 */
	public static void logInfo(String message) {
		if ((logLevelMask & 1) != 0) {
			Log.i("iControlAV2", message);
		}
	}

	public static void logDebug(String message) {
		if ((logLevelMask & 2) != 0) {
			Log.d("iControlAV2", message);
		}
	}

	public static void logWarn(String message) {
		if ((logLevelMask & 4) != 0) {
			Log.w("iControlAV2", message);
		}
	}

	public static void logError(String message) {
		if ((logLevelMask & 8) != 0) {
			Log.e("iControlAV2", message);
		}
	}
}
