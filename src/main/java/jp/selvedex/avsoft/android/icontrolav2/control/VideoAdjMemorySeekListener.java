package jp.selvedex.avsoft.android.icontrolav2.control;

import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.custom.CustomSeekBar;
import jp.selvedex.avsoft.android.icontrolav2.custom.SeekListener;

/**
 * SeekBar listener. 
 * Passes SeekBar position changes to the activity.
 */
final class VideoAdjMemorySeekListener implements SeekListener {
	// Outer activity
	private VideoAdjMemoryActivity activity;
	
	/**
	 * Constructor
	 * 
	 * @param activity Outer activity
	 */
	VideoAdjMemorySeekListener(VideoAdjMemoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(CustomSeekBar seekBar, int progress) {
		// Progress is dropped with an error log until the label ids are set up, keeping
		// onSeekBarChanged from running on an uninitialised screen.
		if (activity.seekBarLabelIds == null) {
			AppLog.logError("dev1 VideoAdjMemoryActivity Changed null ptr\n");
			return;
		}
		VideoAdjMemoryActivity.onSeekBarChanged(activity, seekBar, progress);
	}
}
