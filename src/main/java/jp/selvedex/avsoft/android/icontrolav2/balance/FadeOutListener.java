/*
 * Listens to the overlay's fade animation and hides the ROLL/HOLD overlay once the fade ends;
 * start and repeat events need no action.
 */
package jp.selvedex.avsoft.android.icontrolav2.balance;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutListener implements Animation.AnimationListener {
    private BalanceActivity activity;

    FadeOutListener(BalanceActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE, unlike INVISIBLE, also removes the overlay from layout. It stays hidden until
        // toggleHold shows it again on entering HOLD.
        activity.overlay.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
