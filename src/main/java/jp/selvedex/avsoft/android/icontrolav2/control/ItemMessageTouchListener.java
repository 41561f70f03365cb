package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch listener. Notifies button animation animator/helper
 * of touch events.
 */
final class ItemMessageTouchListener implements View.OnTouchListener {
	// Outer activity
	private ItemMessageActivity activity;
	
	/**
	 * Constructor
	 * 
	 * @param activity Outer activity
	 */
	ItemMessageTouchListener(ItemMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent evt) {
		// The back button animates the left image; every other button animates the right one.
		ImageView view = activity.rightImage;
		
		if (v.equals(activity.backButton)) {
			view = activity.leftImage;
		}
		if (activity.helper != null) {
			activity.helper.handleTouch(v, evt, view);
		}

		// false keeps the touch unconsumed so the click listener also fires.
		return false;
	}
}
