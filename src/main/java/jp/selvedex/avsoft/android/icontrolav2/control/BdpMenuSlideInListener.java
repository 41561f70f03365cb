/*
 * Sets two touch measurements on BdpMenuActivity from the extra button's current width when a
 * slide-in animation starts; the end and repeat callbacks do nothing.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class BdpMenuSlideInListener implements AnimationListener
{
	private BdpMenuActivity activity;
	
	BdpMenuSlideInListener(BdpMenuActivity activity)
	{
		this.activity = activity;
	}

	/*
	 * (非 Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationEnd(android.view.animation.Animation)
	 */
	@Override
	public final void onAnimationEnd(Animation animation)
	{
	}

	/*
	 * (非 Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationRepeat(android.view.animation.Animation)
	 */
	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	/*
	 * (非 Javadoc)
	 * @see android.view.animation.Animation.AnimationListener#onAnimationStart(android.view.animation.Animation)
	 */
	@Override
	public final void onAnimationStart(Animation animation)
	{
		// Integer division halves the width, so a width of 81 gives a touchOffset of 40.
		activity.touchOffset = activity.extraButton.getWidth() / 2;
		// Uses the touchOffset set on the line above, so the two assignments must stay in this
		// order.
		activity.touchDistance = activity.touchOffset * activity.scaleFactor;
	}

}
