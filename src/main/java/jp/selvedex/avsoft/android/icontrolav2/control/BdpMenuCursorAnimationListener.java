/*
 * Runs the menu cursor's animation cycle on the outer BdpMenuActivity. When the activity is
 * animating, it hides the selected view and marks the activity idle. Otherwise it restarts the
 * selection animation set on the selected view, and on some ends it also sends a cursor key.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener
 */
final class BdpMenuCursorAnimationListener implements Animation.AnimationListener {
	// Outer activity 
	private BdpMenuActivity activity;
	
	/**
	 * Constructor
	 * 
	 * @param activity Outer activity
	 */
	BdpMenuCursorAnimationListener(BdpMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		/* Either finish animating or restart the selection animation */
		if (activity.animating) {
			if (activity.selectedView != null) {
				activity.selectedView.clearAnimation();
				activity.selectedView.setVisibility(View.INVISIBLE);
				BdpMenuActivity.markIdle(activity);
			}
		} else if (animation == activity.pressAnimation) {
			// After the press animation ends, the selection animation restarts with a 400 ms
			// delay.
			activity.selectAnimationSet.setStartOffset(400L);
			activity.selectedView.startAnimation(activity.selectAnimationSet);
		} else {
			// Any other end restarts the selection animation at once.
			activity.selectAnimationSet.setStartOffset(0L);
			activity.selectedView.startAnimation(activity.selectAnimationSet);
			// selectionMade flips on each such end, so the cursor key goes out on every second
			// one: a false flag only becomes true, and a true flag becomes false and sends.
			if (BdpMenuActivity.selectionMade) {
				BdpMenuActivity.selectionMade = false;
				BdpMenuActivity.sendCursorKey();
			} else {
				BdpMenuActivity.selectionMade = true;
			}
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
