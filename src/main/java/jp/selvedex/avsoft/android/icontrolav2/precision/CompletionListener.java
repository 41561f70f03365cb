/*
 * Playback-finished callback that hides the media controller when one exists, then finishes the
 * activity with its exit animation.
 */
package jp.selvedex.avsoft.android.icontrolav2.precision;

import android.media.MediaPlayer;

/**
 * Listener for complete.
 */
final class CompletionListener implements MediaPlayer.OnCompletionListener {
    private PrecisionMovieActivity activity;

    CompletionListener(final PrecisionMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // The controller is created inside onCreate's try block and stays null if that block fails
        // before reaching it.
        if (this.activity.controller != null) {
            this.activity.controller.hide();
        }
        this.activity.finishWithAnimation();
    }
}
