package jp.selvedex.avsoft.android.icontrolav2.control;

import jp.selvedex.avsoft.android.icontrolav2.custom.CustomSeekBar;
import jp.selvedex.avsoft.android.icontrolav2.custom.SeekListener;

/**
 * Seek bar change listener. Passes the selected seek position
 * to the activity.
 */
final class VideoModeSeekListener implements SeekListener {
	// Outer activity
	private VideoModeActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity Outer activity
	 */
	VideoModeSeekListener(VideoModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(CustomSeekBar seekBar, int progress) {
		// Seek changes are ignored until the value label exists, so early callbacks during setup
		// do not reach onSeekChanged.
		if (activity.valueText != null) {
			activity.onSeekChanged(0, progress);
		}
	}
}
