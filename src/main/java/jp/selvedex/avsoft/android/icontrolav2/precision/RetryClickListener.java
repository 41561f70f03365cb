/*
 * Retry button of the play-failed dialog: removes dialog 1 so it is rebuilt if shown again,
 * deletes the video file, and starts playback again.
 */
package jp.selvedex.avsoft.android.icontrolav2.precision;

import android.content.DialogInterface;

/**
 * dialog retry listener.
 */
final class RetryClickListener implements DialogInterface.OnClickListener {
    private PrecisionMovieActivity activity;

    RetryClickListener(final PrecisionMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.removeDialog(1);
        this.activity.deleteVideoFile();
        this.activity.playVideo();
    }
}
