/*
 * VideoView for the movie activity that binds a custom media controller to itself and shows that
 * controller on each touch. Measurement normally follows VideoView's own rules. When fixedSize is
 * set, it instead reports either the full display size, for one manufacturer string, or the
 * activity's fixedWidth and fixedHeight. The manufacturer and size values are read from the
 * activity at measure time.
 */
package jp.selvedex.avsoft.android.icontrolav2.precision;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import jp.selvedex.avsoft.android.icontrolav2.custom.CustomMediaController;

/**
 * sub class for video view.
 */
final class MovieVideoView extends VideoView {

    private PrecisionMovieActivity activity;
    private CustomMediaController controller = null;
    private boolean fixedSize = false;

    /**
     * Creates the view for the given activity.
     */
    public MovieVideoView(final PrecisionMovieActivity activity, final Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * set video controller.
     */
    public final void setController(final CustomMediaController controller) {
        // The outgoing controller is hidden before being replaced, so it does not stay on screen
        // unbound.
        if (this.controller != null) {
            this.controller.hide();
        }
        this.controller = controller;
        if (this.controller != null) {
            this.controller.bindPlayer(this);
            // The parent is a View once the video view has been added to a layout, which onCreate
            // does before calling this; otherwise the view anchors the controller to itself.
            View anchor;
            if (getParent() instanceof View) {
                anchor = (View) getParent();
            } else {
                anchor = this;
            }
            this.controller.setAnchor(anchor);
            // Kept disabled until PreparedListener enables it once the video is prepared.
            this.controller.setEnabled(false);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.fixedSize) {
            WindowManager wm = (WindowManager) this.activity.
                    getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);

            // One manufacturer string fills the whole display; every other device uses the
            // activity's fixed size.
            if (this.activity.manufacturer.equals("samsung")) {
                this.setMeasuredDimension(metrics.widthPixels, metrics.heightPixels);
            } else {
                this.setMeasuredDimension(
                        this.activity.fixedWidth, this.activity.fixedHeight);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (this.controller != null) {
            this.controller.showController();
        }
        // The touch still passes to VideoView, so its default handling runs after the controller
        // is shown.
        return super.onTouchEvent(event);
    }
}
