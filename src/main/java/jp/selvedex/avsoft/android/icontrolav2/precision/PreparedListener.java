/*
 * Once the video is prepared, enables the controller that setController left disabled, shows it
 * and refreshes its controls; this is skipped when onCreate failed before creating the controller.
 */
package jp.selvedex.avsoft.android.icontrolav2.precision;

import android.media.MediaPlayer;

/**
 * Listener for prepare.
 */
final class PreparedListener implements MediaPlayer.OnPreparedListener {
    private PrecisionMovieActivity activity;

    PreparedListener(final PrecisionMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        if (this.activity.controller != null) {
            this.activity.controller.setEnabled(true);
            this.activity.controller.showController();
            this.activity.controller.updateControls();
        }
    }
}
