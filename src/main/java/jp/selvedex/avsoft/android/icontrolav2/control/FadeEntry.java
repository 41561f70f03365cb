/*
 * Per-fade state: the affected image views, the alpha animation, and whether its first end has
 * been handled.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * Fader data entry
 */
final class FadeEntry {
	ImageView[] views;
	AlphaAnimation animation;
	boolean done;
}
