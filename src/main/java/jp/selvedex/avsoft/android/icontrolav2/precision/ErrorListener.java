/*
 * Playback error callback that passes every error to the activity's onVideoError; returning true
 * keeps VideoView from showing its own error dialog.
 */
package jp.selvedex.avsoft.android.icontrolav2.precision;

import android.media.MediaPlayer;

/**
 * Listener for error.
 */
final class ErrorListener implements MediaPlayer.OnErrorListener {
    private PrecisionMovieActivity activity;

    ErrorListener(final PrecisionMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        this.activity.onVideoError();
        return true;
    }
}
