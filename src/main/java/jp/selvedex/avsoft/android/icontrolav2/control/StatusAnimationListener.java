package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.animation.Animation;

/**
 * Animation listener. Alternates the two phases of the status animation.
 */
final class StatusAnimationListener implements Animation.AnimationListener {
	// Outer activity
	private StatusActivity activity;
	
	/**
	 * Constructor
	 * 
	 * @param activity Outer activity
	 */
	StatusAnimationListener(StatusActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		// End events from any animation other than the current fade animation are ignored.
		if (animation != activity.fadeAnimation) {
			return;
		}
		/* Check which phase has just ended */
		if (!activity.needsRedraw) {
			/* Start the second phase */
			activity.needsRedraw = true;
			activity.fadeAnimation = activity.createFadeAnimation(true);
			for (int i = 0; i < 13; i++) {
				activity.startIconAnimation(i);
			}
			activity.fadeAnimation.start();
		} else {
			/*
			 * Reset the animation and start it again a bit
			 * later.
			 */
			activity.needsRedraw = false;
			activity.fadeAnimation = activity.createFadeAnimation(false);
			for (int i = 0; i < 13; i++) {
				activity.startIconAnimation(i);
			}
			// The new fade is cancelled and reset rather than started; the handler message 0 after
			// 300 ms restarts the cycle.
			activity.fadeAnimation.cancel();
			activity.fadeAnimation.reset();
			activity.handler.sendMessageDelayed(
					activity.handler.obtainMessage(0), 300L);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
