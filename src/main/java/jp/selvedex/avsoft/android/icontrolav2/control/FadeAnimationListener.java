package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.animation.Animation;

/**
 * Animation listener.
 */
final class FadeAnimationListener implements Animation.AnimationListener {
	// Outer object
	private ButtonTouchFader owner;
	
	/**
	 * Constructor
	 * 
	 * @param owner Outer object
	 */
	FadeAnimationListener(ButtonTouchFader owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		if (null == owner.items) {
			return;
		}
		/* Search for this animation */
		int i;
		// Entries are scanned from the end so remove(i) does not shift entries not yet visited.
		// The first end of an animation processes its entry and marks it done. A later end removes
		// the entry, but only if it has views.
		for (i = owner.items.size() - 1; i >= 0; i--) {
			FadeEntry entry = (FadeEntry) owner.items.get(i);
			if (animation.equals(entry.animation)) {
				if (entry.done) {
					/* Entry is done. Remove it if it has views. */
					if (null != entry.views) {
						owner.items.remove(i);
					}
					break;
				} else {
					/* Process the entry and mark it done */
					owner.startFade(false, entry);
					entry.done = true;
				}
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
