/*
 * Turns fling and scroll gestures into one of four cursor selections made through
 * BdpMenuActivity.selectCursor. Each callback first picks the dominant axis, then requires
 * movement beyond a threshold before it chooses a direction from the sign. Returning true marks
 * the gesture as consumed; false leaves it unhandled.
 */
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
		// The axis is chosen by velocity, but the threshold applies to the finger's travel between
		// e1 and e2. For example, velocityX -800, velocityY 200 and deltaX -45 selects left, while
		// deltaX -20 on the same velocities returns false.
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
					BdpMenuActivity.selectCursor(activity, activity.cursorRightView);
				} else {
					Log.d("DEBUG", "onFling left");
					BdpMenuActivity.selectCursor(activity, activity.cursorLeftView);
				}
				result = true;
			} 
		} else {
			/* Up/down gesture */
			if (Math.abs(deltaY) > THRESHOLD) {
				// Screen y grows downward, so a negative y velocity is an upward fling.
				if (velocityY < 0) {
					Log.d("DEBUG", "onFling up");
					BdpMenuActivity.selectCursor(activity, activity.cursorUpView);
				} else { 
					Log.d("DEBUG", "onFling down");
					BdpMenuActivity.selectCursor(activity, activity.cursorDownView);
				}
				result = true;
			}
		}
		return result;
	}

	/**
	 * Android reports distanceX and distanceY as the last position minus the current one, and only
	 * since the previous onScroll call. Their signs are therefore the reverse of the finger's
	 * motion, and each step past touchSlop triggers a separate selection.
	 */
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		boolean result = false;

		/* Check whether left/right gesture or an up/down gesture */
		if (Math.abs(distanceX) > Math.abs(distanceY)) {
			/* Left/right gesture */
			if (Math.abs(distanceX) > activity.touchSlop) {
				// A negative distanceX means the finger moved right.
				if (distanceX < 0) {
					BdpMenuActivity.selectCursor(activity, activity.cursorRightView);
					Log.d("DEBUG", "onScroll right");
				} else {
					BdpMenuActivity.selectCursor(activity, activity.cursorLeftView);
					Log.d("DEBUG", "onScroll left");
				}
				result = true;
			}
		} else {
			/* Up/down gesture */
			if (Math.abs(distanceY) > activity.touchSlop) {
				// A positive distanceY means the finger moved up.
				if (distanceY > 0) {
					BdpMenuActivity.selectCursor(activity, activity.cursorUpView);
					Log.d("DEBUG", "onScroll up");
				} else {
					BdpMenuActivity.selectCursor(activity, activity.cursorDownView);
					Log.d("DEBUG", "onScroll down");
				}
				result = true;
			}
		}
		return result;
	}
}
