package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch listener for the two buttons.
 */
final class SiriusPlayTouchListener implements View.OnTouchListener {

	// Outer activity
	private SiriusPlayActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity Outer activity
	 */
	SiriusPlayTouchListener(SiriusPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent evt) {
		// The right icon is the default; only the play button animates the left icon.
		ImageView view = activity.rightIcon;
		
		/* Determine which button is the source of the event */
		if (v.equals(activity.playButton)) {
			view = activity.leftIcon;
		}
		/* Let the helper animate the buttons */
		if (activity.helper != null) {
			activity.helper.handleTouch(v, evt, view);
		}

		// Returning false leaves the event unconsumed so the click listener still receives the
		// tap.
		return false;
	}
}
