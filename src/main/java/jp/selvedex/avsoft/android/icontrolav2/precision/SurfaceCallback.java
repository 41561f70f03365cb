/*
 * Surface callback registered in onCreate that shows the activity's media controller whenever the
 * video surface changes size or format; surface creation and destruction are ignored.
 */
package jp.selvedex.avsoft.android.icontrolav2.precision;

import android.view.SurfaceHolder;

/**
 * Shows the controller when the surface changes.
 */
final class SurfaceCallback implements SurfaceHolder.Callback {
    private PrecisionMovieActivity activity;

    SurfaceCallback(final PrecisionMovieActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Null when onCreate failed before creating the controller.
        if (this.activity.controller != null) {
            this.activity.controller.showController();
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {

    }
}
