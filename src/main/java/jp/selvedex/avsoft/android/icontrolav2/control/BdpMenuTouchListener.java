package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener.
 */
final class BdpMenuTouchListener implements View.OnTouchListener {
	// Outer activity
	private BdpMenuActivity activity;
	
	/**
	 * Constructor.
	 * 
	 * @param activity Outer activity
	 */
	BdpMenuTouchListener(BdpMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent evt) {
		int actionId = evt.getAction();
		boolean result = true;
		
		switch (actionId) { 
		case MotionEvent.ACTION_DOWN: /* Touch started */	
			/* Check whether the activity consumes the touch */
			if (!BdpMenuActivity.isInsideTouchArea(activity, evt) && MotionEvent.ACTION_DOWN == actionId) {
				activity.enabled = true;
				BdpMenuActivity.markAnimating(activity);
				break;
			}
			/* Otherwise pass the event to the gesture detector */
			activity.enabled = false;
			if (null != activity.gestureDetector) {
				activity.gestureDetector.onTouchEvent(evt);
			}
			break;
			
		case MotionEvent.ACTION_UP: 
		case MotionEvent.ACTION_CANCEL:
			/* Touch ended */
			if (!activity.enabled) {
				if (activity.gestureDetector != null) {
					activity.gestureDetector.onTouchEvent(evt);
				}
				// When idle, a released touch selects enter, so a plain tap acts as enter.
				if (activity.idle ) {	
					BdpMenuActivity.selectCursor(activity, activity.cursorEnterView);
				}
				BdpMenuActivity.markAnimating(activity);
			}
			break;
			
		default: /* Touch location changing */
			if(!activity.enabled) {
				if (null != activity.gestureDetector) {
					activity.gestureDetector.onTouchEvent(evt);
				}
			}
			break;
		}
		// Always true, so this view keeps receiving the rest of the touch sequence.
		return result;
	}
}
