package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.View;

/**
 * Navigation click listener. Opens the activity belonging to the
 * button clicked.
 */
final class VideoModeNavClickListener implements View.OnClickListener {
	// Outer activity
	private VideoModeActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity Outer activity
	 */
	VideoModeNavClickListener(VideoModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Views are matched by identity; a click from any other view does nothing.
		if (v == activity.primaryButton) {
			VideoModeActivity.setTransitionType(4);
			// Both buttons set the same transition before opening their target activity.
			activity.navigateTo(VideoAdjustActivity.class);
		} else if (v == activity.secondaryButton) {
			VideoModeActivity.setTransitionType(4);
			activity.navigateTo(VideoResolutionActivity.class);
		}
	}
}
