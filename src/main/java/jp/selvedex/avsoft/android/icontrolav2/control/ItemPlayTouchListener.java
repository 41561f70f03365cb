/*
 * Routes touches on the play screen's buttons to the indicator animator, pairing each button with
 * an image through a map that is built on the first touch. When handleTouch returns 1, the touch
 * is also handled as a button hold through handleButtonHold.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * Touch listener. Notifies button animation animator/helper
 * of touch events. 
 */
final class ItemPlayTouchListener implements View.OnTouchListener {
	// Outer activity
	private ItemPlayActivity activity;
	
	/**
	 * Constructor
	 * 
	 * @param activity Outer activity
	 */
	ItemPlayTouchListener(ItemPlayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent evt) {
		/* Build the button-to-image map if it has not been built yet */
		if (activity.itemMap == null) {
			// The map is built once and cached on the activity, so the buttons and images must
			// already be assigned by the first touch. A later change to those fields is not
			// reflected in the map.
			activity.itemMap = new HashMap<Button, ImageView>();
			activity.itemMap.put(activity.backButton, activity.infoIcon);
			activity.itemMap.put(activity.randomButton, activity.statusIcon);
			activity.itemMap.put(activity.playButton, activity.indicatorOne);
			activity.itemMap.put(activity.nextButton, activity.indicatorThree);
			activity.itemMap.put(activity.forwardButton, activity.indicatorSix);
			activity.itemMap.put(activity.repeatButton, activity.indicatorTwo);
			activity.itemMap.put(activity.shuffleButton, activity.indicatorFive);
			activity.itemMap.put(activity.rewindButton, activity.indicatorFour);
		}

		if (null != activity.indicatorAnimator) {
			// Only Button views may use this listener, because v is cast to Button for the lookup.
			// A button missing from the map passes a null image.
			if (1 == activity.indicatorAnimator.handleTouch(v, evt, activity.itemMap.get((Button) v))) {
				ItemPlayActivity.handleButtonHold(activity, v.getId());
			}
		}

		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}
}
