/*
 * Click listener for the Cancel button of the play-failed dialog; it ends the movie activity with
 * its exit animation instead of retrying playback.
 */
package jp.selvedex.avsoft.android.icontrolav2.precision;

import android.content.DialogInterface;

/**
 * dialog cancel listener.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    private PrecisionMovieActivity activity;

    CancelClickListener(final PrecisionMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finishWithAnimation();
    }
}
