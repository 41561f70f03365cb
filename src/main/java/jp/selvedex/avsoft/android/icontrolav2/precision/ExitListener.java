/*
 * Controller callback that finishes the movie activity with its exit animation; onCreate registers
 * it as the custom media controller's listener.
 */
package jp.selvedex.avsoft.android.icontrolav2.precision;

import jp.selvedex.avsoft.android.icontrolav2.custom.ControllerListener;

/**
 * controller exit listener.
 */
final class ExitListener implements ControllerListener {
    private PrecisionMovieActivity activity;

    ExitListener(final PrecisionMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        this.activity.finishWithAnimation();
    }
}
