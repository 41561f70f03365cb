package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.MotionEvent;
import android.view.View;

/**
 * Button press listener.
 * Forwards button down and up/cancel events to the activity.
 */
final class BdpMenuPressListener implements View.OnTouchListener {
	// Outer activity
	private BdpMenuActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity Outer activity 
	 */
	BdpMenuPressListener(BdpMenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent evt) {
		int actionId = evt.getAction();
		boolean result = true;
		
		/* Check whether animation should be started or ended */
		switch (actionId) {
		case MotionEvent.ACTION_DOWN:
			/* Button pressed */
			activity.prepareFadeForButton(v);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			/* Button released */
			activity.startFadeForButton(v);
			break;
		default:
			break;
		}
		// Returning true consumes the touch, so click listeners on these buttons do not fire.
		return result;
	}
}
