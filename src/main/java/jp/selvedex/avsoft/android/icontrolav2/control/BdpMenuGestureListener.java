package jp.selvedex.avsoft.android.icontrolav2.control;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener
 */
final class BdpMenuGestureListener extends GestureDetector.SimpleOnGestureListener {
	// Outer activity
	private BdpMenuActivity activity;
	
	/**
	 * Constructor
	 * 
	 * @param activity Outer activity
	 */
	BdpMenuGestureListener(BdpMenuActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		// A fling needs more than 30 px of travel along its dominant axis. Velocity picks the axis
		// and its sign the direction; positive X is right, negative Y is up.
		final int THRESHOLD = 30;
		boolean result = false;
		int deltaX = (int) (e2.getX() - e1.getX());
		int deltaY = (int) (e2.getY() - e1.getY());

		/* Check whether left/right gesture or an up/down gesture */
		if (Math.abs(velocityX) > Math.abs(velocityY)) {
			Log.d("DEBUG", "onFling");
			/* Left/right gesture */
			if (Math.abs(deltaX) > THRESHOLD) {
				if (velocityX > 0)  {
					Log.d("DEBUG", "onFling right");
					activity.onDirectionSelected(activity.rightImage);
				} else {
					Log.d("DEBUG", "onFling left");
					activity.onDirectionSelected(activity.leftImage);
				}
				result = true;
			} 
		} else {
			/* Up/down gesture */
			if (Math.abs(deltaY) > THRESHOLD) {
				if (velocityY < 0) {
					Log.d("DEBUG", "onFling up");
					activity.onDirectionSelected(activity.upImage);
				} else { 
					Log.d("DEBUG", "onFling down");
					activity.onDirectionSelected(activity.downImage);
				}
				result = true;
			}
		}
		return result;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		boolean result = false;

		/* Check whether left/right gesture or an up/down gesture */
		if (Math.abs(distanceX) > Math.abs(distanceY)) {
			/* Left/right gesture */
			if (Math.abs(distanceX) > 15) {
				if (distanceX < 0) {
					activity.onDirectionSelected(activity.rightImage);
					Log.d("DEBUG", "onScroll right");
				} else {
					activity.onDirectionSelected(activity.leftImage);
					Log.d("DEBUG", "onScroll left");
				}
				result = true;
			}
		} else {
			/* Up/down gesture */
			if (Math.abs(distanceY) > 15) {
				if (distanceY > 0) {
					activity.onDirectionSelected(activity.upImage);
					Log.d("DEBUG", "onScroll up");
				} else {
					activity.onDirectionSelected(activity.downImage);
					Log.d("DEBUG", "onScroll down");
				}
				result = true;
			}
		}
		return result;
	}
}
