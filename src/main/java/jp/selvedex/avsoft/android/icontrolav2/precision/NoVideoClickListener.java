/*
 * OK-button listener for the no-video dialog (id 2); it closes the movie activity with its exit
 * animation, since there is nothing to play.
 */
package jp.selvedex.avsoft.android.icontrolav2.precision;

import android.content.DialogInterface;

/**
 * dialog no video listener.
 */
final class NoVideoClickListener implements DialogInterface.OnClickListener {
    private PrecisionMovieActivity activity;

    NoVideoClickListener(final PrecisionMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finishWithAnimation();
    }
}
