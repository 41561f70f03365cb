/*
 * Full-screen player for the video of pageIndex. onCreate builds a MovieVideoView that fills the
 * layout, attaches a custom media controller and the listener classes, then starts playback.
 * Errors reach onVideoError, which deletes the video file and replays up to five times before
 * showing the retry dialog. Retry repeats that delete-and-play. Cancel, back, completion and the
 * controller's exit all end in finishWithAnimation. The playback position is saved in onPause and
 * restored in onPostResume.
 */
package jp.selvedex.avsoft.android.icontrolav2.precision;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.custom.CustomMediaController;

public class PrecisionMovieActivity extends PrecisionBaseActivity {

    private MovieVideoView movieView;
    /**
     * Package-visible so the listener classes can reach it; it is null until onCreate creates it.
     */
    CustomMediaController controller;
    /**
     * When true, onConfigurationChanged forces the surface size after each configuration change.
     */
    private boolean sizeFixed = false;

    /**
     * Counts automatic playback retries made from onVideoError; nothing shown resets it, so
     * once five retries are used every later error goes straight to the retry dialog.
     */
    private int retryCount = 0;

    /**
     * Position in milliseconds saved by onPause and restored by onPostResume; 0 means there is
     * nothing to restore.
     */
    private int currentPosition = 0;
    private int numTries = 0;
    private int maxTries = 0;
    /**
     * Size that the fixed-size paths of onMeasure and onConfigurationChanged use for every
     * manufacturer except the one special-cased string.
     */
    int fixedWidth = 0;
    int fixedHeight = 0;

    /**
     * Set from Build.MANUFACTURER in onCreate and compared against one literal to choose the full
     * display size.
     */
    String manufacturer = "";

    /**
     * Starts playing the video of the current page.
     * 
     * @return return true when a video path was found and playback started
     */
    final boolean playVideo() {
        boolean bSuccess = false;

        String path = getVideoPath(pageIndex);
        // An empty path means this page has no video; playback is then not attempted, and the
        // method returns false.
        if (!path.equals("")) {
            movieView.setVideoPath(path);
            // VideoView prepares asynchronously; calling start before preparation finishes makes
            // playback begin once it is prepared.
            movieView.start();
            bSuccess = true;
        }
        return bSuccess;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean onBackKeyPressed() {
        finishWithAnimation();

        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onVideoError() {
        // Retry playback a few times before asking the user.
        if (this.retryCount < 5) {
            this.retryCount++;
            // The file is deleted first, then playVideo looks up the path again through
            // getVideoPath for the same page.
            deleteVideoFile();
            playVideo();
        } else {
            // Dialog 1 is built by onCreateDialog; its Retry button deletes the file and replays
            // without changing retryCount.
            showDialog(1);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The surface size is forced again only when sizeFixed is set; otherwise VideoView keeps
        // its own sizing.
        if (this.sizeFixed) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);

            // This is the same manufacturer choice that MovieVideoView.onMeasure makes.
            if (this.manufacturer.equals("samsung")) {
                this.movieView.getHolder().setFixedSize(metrics.widthPixels, metrics.heightPixels);
            } else {
                this.movieView.getHolder().setFixedSize(this.fixedWidth, this.fixedHeight);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.movie_layout);
        this.sizeFixed = false;

        new Build();
        this.manufacturer = Build.MANUFACTURER;

        // Any exception while building the player is only logged. movieView or controller can then
        // be null, which the listeners and lifecycle methods check for.
        try {
            this.movieView = new MovieVideoView(this, this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.movieView.setLayoutParams(params);

            ViewGroup mainLayout = (ViewGroup) findViewById(R.id.dualview_layout);
            // Added to the layout before setController, so the controller can use this layout as
            // its anchor.
            mainLayout.addView(this.movieView);
            this.movieView.requestFocus();

            this.controller = new CustomMediaController(this);
            this.movieView.setController(this.controller);
            // Every listener is registered before playVideo, so no prepare, error or completion
            // event is missed.
            this.movieView.setOnCompletionListener(new CompletionListener(this));
            this.movieView.setOnPreparedListener(new PreparedListener(this));
            this.movieView.setOnErrorListener(new ErrorListener(this));
            this.movieView.getHolder().addCallback(new SurfaceCallback(this));

            this.controller.setControllerListener(new ExitListener(this));
            playVideo();
        } catch (Exception e) {
            Log.e("", e.toString());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog ids are 0 for low capacity, 1 for play failed with Retry and Cancel, and 2 for no
        // video; any other id returns null.
        AlertDialog.Builder builder = null;
        Dialog dialog = null;

        switch (id) {
            case 0:
                builder = new AlertDialog.Builder(this);
                builder.setTitle("Phone capacity low!").setMessage("Please check your phone or sd card.")
                        .setPositiveButton("OK", new OkClickListener(this));
                dialog = builder.create();
                break;

            case 1:
                builder = new AlertDialog.Builder(this);
                builder.setTitle("Play failed!").setMessage("Do you want to retry.")
                        .setPositiveButton("Retry", new RetryClickListener(this))
                        .setNegativeButton("Cancel", new CancelClickListener(this));
                dialog = builder.create();
                break;

            case 2:
                builder = new AlertDialog.Builder(this);
                builder.setTitle("No video in application to play!")
                        .setMessage("Please install a new apk to play the video.")
                        .setPositiveButton("OK", new NoVideoClickListener(this));
                dialog = builder.create();
                break;

            default:
                break;
        }
        // Each created dialog gets a BackKeyListener, so back on a dialog closes the whole
        // activity rather than only the dialog.
        if (dialog != null) {
            dialog.setOnKeyListener(new BackKeyListener(this));
        }
        return dialog;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        // Clearing the position means nothing is restored; stopPlayback releases the player.
        this.currentPosition = 0;
        if (this.movieView != null) {
            this.movieView.stopPlayback();
        }
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        if (this.movieView != null) {
            // The position is captured before the base class pauses, while the player still
            // reports it.
            this.currentPosition = this.movieView.getCurrentPosition();
        }
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after onResume. A saved position of 0 skips the seek, and clearing it afterwards
        // makes each restore happen only once per pause.
        if (this.movieView != null && this.currentPosition != 0) {
            this.movieView.seekTo(this.currentPosition);
            this.currentPosition = 0;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void finishWithAnimation() {
        // The transition type is set before the base class finishes, so every exit path out of the
        // player uses the same transition.
        setTransitionType(8);

        super.finishWithAnimation();
    }
}
