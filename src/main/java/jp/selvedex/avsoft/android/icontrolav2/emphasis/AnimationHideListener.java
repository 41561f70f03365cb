/*
 * Animation listener that acts only at the end: once the animation it is attached to finishes, it
 * sets the emphasis activity's overlay layout to GONE, taking it out of layout.
 */
package jp.selvedex.avsoft.android.icontrolav2.emphasis;

import android.view.View;
import android.view.animation.Animation;

final class AnimationHideListener implements Animation.AnimationListener {

	private EmphasisActivity activity;

	AnimationHideListener(EmphasisActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {

	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.overlayLayout.setVisibility(View.GONE);
	}

}
