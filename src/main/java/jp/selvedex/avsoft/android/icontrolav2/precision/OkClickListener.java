/*
 * OK-button listener for the low-capacity dialog (id 0); it closes the movie activity with its
 * exit animation.
 */
package jp.selvedex.avsoft.android.icontrolav2.precision;

import android.content.DialogInterface;

/**
 * dialog ok listener.
 */
final class OkClickListener implements DialogInterface.OnClickListener {
    private PrecisionMovieActivity activity;

    OkClickListener(final PrecisionMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finishWithAnimation();
    }
}
