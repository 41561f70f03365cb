/*
 * Dialog key listener for the movie activity: pressing back finishes the activity with its exit
 * animation.
 */
package jp.selvedex.avsoft.android.icontrolav2.precision;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Listener for dialog cancel key clicked.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
    private PrecisionMovieActivity activity;

    BackKeyListener(final PrecisionMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.activity.finishWithAnimation();
        }
        // Returning true for every key, not just back, consumes it, so the dialog never runs its
        // own key handling.
        return true;
    }
}
