/*
 * Handles the end of the nine slot animations held in BdpPlayActivity.animations. The ended
 * animation is matched by identity against indices 0 to 8. The first end for a slot sets its
 * animationDone flag and calls onSlotAnimationEnd with that index, and every later end hides the
 * image view at the same index. onSlotAnimationEnd runs again for a slot only if animationDone for
 * it is false once more.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.View;
import android.view.animation.Animation;

/**
 * Animation listener for the nine slot animations. The first end
 * of a slot animation is passed to the activity, a later one hides
 * the slot image.
 */
final class BdpPlayAnimationListener implements Animation.AnimationListener {
	// Outer activity
	private BdpPlayActivity activity;
	
	BdpPlayAnimationListener(BdpPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The comparison is by reference, so only the exact instances stored in the array match,
		// and an unmatched animation is ignored. Before the matching slot is reached, the earlier
		// indices are read, so both arrays need at least nine entries.
		if (animation == activity.animations[0]) {
			/* Slot 0 */
			if (!activity.animationDone[0]) {
				// The flag is set before the callback. Any later end of this animation, including
				// one started from inside onSlotAnimationEnd, therefore takes the hide branch.
				activity.animationDone[0] = true;
				activity.onSlotAnimationEnd(0);
			} else { 
				// Ends after the first only hide the slot image; animationDone stays true.
				activity.imageViews[0].setVisibility(View.INVISIBLE);
			}
		} else if (animation == activity.animations[1]) {
			/* Slot 1 */
			if (!activity.animationDone[1]) {
				activity.animationDone[1] = true;
				activity.onSlotAnimationEnd(1);
			} else { 
				activity.imageViews[1].setVisibility(View.INVISIBLE);
			}
		} else if (animation == activity.animations[2]) {
			/* Slot 2 */
			if (!activity.animationDone[2]) {
				activity.animationDone[2] = true;
				activity.onSlotAnimationEnd(2);
			} else { 
				activity.imageViews[2].setVisibility(View.INVISIBLE);
			}
		} else if (animation == activity.animations[3]) {
			/* Slot 3 */
			if (!activity.animationDone[3]) {
				activity.animationDone[3] = true;
				activity.onSlotAnimationEnd(3);
			} else { 
				activity.imageViews[3].setVisibility(View.INVISIBLE);
			}
		} else if (animation == activity.animations[4]) {
			/* Slot 4 */
			if (!activity.animationDone[4]) {
				activity.animationDone[4] = true;
				activity.onSlotAnimationEnd(4);
			} else { 
				activity.imageViews[4].setVisibility(View.INVISIBLE);
			}
		} else if (animation == activity.animations[5]) {
			/* Slot 5 */
			if (!activity.animationDone[5]) {
				activity.animationDone[5] = true;
				activity.onSlotAnimationEnd(5);
			} else { 
				activity.imageViews[5].setVisibility(View.INVISIBLE);
			}
		} else if (animation == activity.animations[6]) {
			/* Slot 6 */
			if (!activity.animationDone[6]) {
				activity.animationDone[6] = true;
				activity.onSlotAnimationEnd(6);
			} else { 
				activity.imageViews[6].setVisibility(View.INVISIBLE);
			}
		} else if (animation == activity.animations[7]) {
			/* Slot 7 */
			if (!activity.animationDone[7]) {
				activity.animationDone[7] = true;
				activity.onSlotAnimationEnd(7);
			} else { 
				activity.imageViews[7].setVisibility(View.INVISIBLE);
			}
		} else if (animation == activity.animations[8]) {
			/* Slot 8 */
			if (!activity.animationDone[8]) {
				activity.animationDone[8] = true;
				activity.onSlotAnimationEnd(8);
			} else { 
				// Slot 8 is the last index checked; nothing happens for an animation found in none
				// of the nine slots.
				activity.imageViews[8].setVisibility(View.INVISIBLE);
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
