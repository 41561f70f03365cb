/*
 * Builds a media control overlay that is shown in its own application panel window and drives a
 * MediaController.MediaPlayerControl through play/pause, seek and step buttons, a progress bar, a
 * music volume bar and two time labels. setAnchor inflates the layout and binds the child views,
 * bindPlayer attaches the player, and showFor adds this view to the WindowManager and posts
 * SHOW_PROGRESS and a delayed HIDE message to the handler. The listener objects and the handler
 * are each constructed with this controller. The package-private flags dragging, userSeeking and
 * volumeDragging decide what updateProgress, updateVolume and updatePlayPauseButton may change.
 * Key events toggle playback, pause on stop, step the music stream volume or hide the overlay.
 */
package jp.selvedex.avsoft.android.icontrolav2.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

public class CustomMediaController extends FrameLayout {
	/** Handler message that hides the controller. */
	static final int HIDE = 1;
	/** Handler message that refreshes the progress display. */
	static final int SHOW_PROGRESS = 2;
	/** Display time used while paused or while the volume is being changed. */
	static final int FOR_EVER_TIME = 3600000;

	/**
	 * Set by bindPlayer. showFor, togglePlayPause, updatePlayPauseButton and
	 * disableUnavailableButtons call it without a null check, so a player must be bound before
	 * they run.
	 */
	MediaController.MediaPlayerControl player;
	Context context;
	private View rootView;
	private WindowManager windowManager;
	/**
	 * True while this view is added to the window manager. showFor adds the view only when this is
	 * false, and hide removes it only when this is true.
	 */
	boolean showing;
	/**
	 * While true, updateProgress leaves the bar and labels unchanged and returns 0.
	 */
	boolean dragging;
	private boolean showButtons;
	/**
	 * When false, bindViews hides the next and prev buttons, but only for layouts inflated by
	 * setAnchor.
	 */
	private boolean buttonsAlwaysShown;

	/**
	 * Set only by the attribute constructor. When true, bindViews keeps the button visibility
	 * given by the layout.
	 */
	private boolean fromAttributes;
	/**
	 * Splits the milliseconds into hours, minutes and seconds and writes them through formatter
	 * into timeBuilder. For example, 3725000 ms is 3725 s, giving 1:02:05, and 65000 ms gives
	 * 01:05. It needs bindViews to have created the formatter.
	 */
	private String formatTime(int miliSecond) {
		int totalSeconds = miliSecond / 1000;
		int seconds = totalSeconds % 60;
		int minutes = totalSeconds / 60 % 60;

		/* アワー */
		int hours = totalSeconds / 3600;
		// Formatter appends to timeBuilder, so the buffer is cleared first. Otherwise each result
		// would contain all the earlier ones.
		timeBuilder.setLength(0);
		return (hours > 0) ? formatter.format("%d:%02d:%02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds) }).toString() : (hours > 0) || (minutes > 0) ? formatter.format("%02d:%02d", new Object[] { Integer.valueOf(minutes), Integer.valueOf(seconds) }).toString() : formatter.format("%02d:%02d", new Object[] { Integer.valueOf(minutes), Integer.valueOf(seconds) }).toString();
	}

	// Lets the listeners of this package format a time given in milliseconds.
	static String formatTimeFor(CustomMediaController controller, int miliSecond) {
		return controller.formatTime(miliSecond);
	}

	/**
	 * Set by setAnchor. showFor adds the window only when this is non-null, and hide returns at
	 * once when it is null.
	 */
	private View anchor;
	private ImageButton playPauseButton;
	private ImageButton forwardButton;
	private ImageButton rewindButton;
	private ImageButton nextButton;
	private ImageButton prevButton;

	/**
	 * bindViews sets its max to 1000, so its progress is the play position in tenths of a percent.
	 */
	private ProgressBar seekBar;

	/**
	 * Its max is the music stream's maximum volume, so its progress is the stream volume index
	 * itself.
	 */
	private ProgressBar volumeBar;
	private Button backButton;
	private Button extraButton;
	TextView currentTime;

	TextView remainingTime;

	private StringBuilder timeBuilder;

	private Formatter formatter;

	private View.OnClickListener pauseClickListener =  new ToggleClickListener(this);
	private View.OnClickListener prevClickListener;
	private View.OnClickListener nextClickListener;
	private SeekBar.OnSeekBarChangeListener seekChangeListener = new ProgressSeekListener(this);
	private SeekBar.OnSeekBarChangeListener volumeChangeListener = new VolumeSeekListener(this);

	private View.OnTouchListener rootTouchListener = new ShowControllerTouchListener(this);
	private View.OnTouchListener forwardTouchListener  = new ForwardTouchListener(this);
	private View.OnTouchListener rewindTouchListener = new RewindTouchListener(this);
	/**
	 * Receives the SHOW_PROGRESS and HIDE messages posted by showFor. hide removes any
	 * SHOW_PROGRESS messages still pending.
	 */
	Handler handler = new TimerHandler(this);
	/**
	 * While true, updateProgress leaves the time labels alone and updatePlayPauseButton returns
	 * early. clearUserSeeking resets it.
	 */
	boolean userSeeking = false;
	/**
	 * Constructor for a controller built in code. rootView stays null until setAnchor runs. The
	 * context must be an Activity, because it is cast to route the volume keys to the music
	 * stream.
	 */
	public CustomMediaController(Context context)
	{
		super(context);
		this.context = context;
		this.showButtons = true;
		this.windowManager = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE));
		setOnTouchListener(this.rootTouchListener);
		((Activity)context).getWindow().setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setFocusable(true);
		setFocusableInTouchMode(true);
		// Takes focus so that dispatchKeyEvent receives key events while the controller is shown.
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		requestFocus();
	}
	ControllerListener listener;
	boolean volumeDragging;


	public void setControllerListener(ControllerListener controllerListener)
	{
		this.listener = controllerListener;
	}

	/**
	 * Constructor for a controller built from a layout. rootView is this view itself, so
	 * onFinishInflate binds the children declared in the layout.
	 */
	public CustomMediaController(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.rootView = this;
		this.context = context;
		this.showButtons = true;
		this.fromAttributes = true;
	}

	/**
	 * Finds each child by id in root and attaches this controller's listeners to it. setAnchor and
	 * onFinishInflate call this. Views that are missing stay null, and later code checks most of
	 * them before use.
	 */
	private void bindViews(View root) {
		this.playPauseButton = ((ImageButton)root.findViewById(2131100185));

		if (playPauseButton != null) {
			playPauseButton.requestFocus();
			playPauseButton.setOnClickListener(pauseClickListener);
		}

		this.forwardButton = ((ImageButton)root.findViewById(2131100186));
		if (forwardButton != null) {
			forwardButton.setOnTouchListener(forwardTouchListener);
			if (!fromAttributes) {
				forwardButton.setVisibility((showButtons) ? View.VISIBLE : View.GONE);
			}
		}

		this.rewindButton = ((ImageButton)root.findViewById(2131100184));
		if (rewindButton != null) {
			rewindButton.setOnTouchListener(rewindTouchListener);
			if (!fromAttributes) {
				rewindButton.setVisibility((showButtons) ? View.VISIBLE : View.GONE);
			}
		}

		this.nextButton = ((ImageButton)root.findViewById(2131100187));
		if ((nextButton != null) && (!fromAttributes) && (!this.buttonsAlwaysShown)) {
			nextButton.setVisibility(View.GONE);
		}

		this.prevButton = ((ImageButton)root.findViewById(2131100183));
		if ((prevButton != null) && (!fromAttributes) && (!this.buttonsAlwaysShown)) {
			prevButton.setVisibility(View.GONE);
		}

		this.seekBar = ((ProgressBar)root.findViewById(2131100178) );


		if (this.seekBar != null) {
			if ((this.seekBar instanceof SeekBar)) {
				((SeekBar)this.seekBar).setOnSeekBarChangeListener(this.seekChangeListener);
			}
			// With 1000 steps, updateProgress can map the position to per-mille. The buffer
			// percentage is scaled by 10 to match.
			this.seekBar.setMax(1000);
		}

		this.volumeBar = ((ProgressBar)root.findViewById(2131100188));


		if (this.volumeBar != null) {
			if ((this.volumeBar instanceof SeekBar)) {
				((SeekBar)this.volumeBar).setOnSeekBarChangeListener(this.volumeChangeListener);
			}

			int vmax = ((AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);


			this.volumeBar.setMax(vmax);
		}

		// Bound on every call, so the buttons of the layout now shown are the ones kept and the
		// back button shown gets the listener.
		backButton = (Button)root.findViewById(2131100174);
		backButton.setOnClickListener(new ButtonClickListener(this));
		extraButton = ((Button)root.findViewById(2131100180));

		remainingTime = (TextView)root.findViewById(2131100179);
		currentTime =  (TextView)root.findViewById(2131100177);

		// formatTime depends on these two objects, so it works only after bindViews has run.
		this.timeBuilder = new StringBuilder();
		this.formatter = new Formatter(this.timeBuilder, Locale.getDefault());

		// The next and prev buttons are enabled only when a click listener for them is set.
		if (nextButton != null) {
			nextButton.setOnClickListener(nextClickListener);
			nextButton.setEnabled(nextClickListener != null);
		}

		if (prevButton != null) {
			prevButton.setOnClickListener(prevClickListener);
			prevButton.setEnabled(prevClickListener != null);
		}
		
	}

	/**
	 * Only disables buttons: a button is turned off when the player cannot do its action, and it
	 * is never turned back on here. An IncompatibleClassChangeError from the player object is
	 * ignored, which leaves the buttons as they were.
	 */
	private void disableUnavailableButtons() {
		try {
			if ((this.playPauseButton != null) && (!this.player.canPause())) {
				this.playPauseButton.setEnabled(false);
			}
			if ((this.rewindButton != null) && (!this.player.canSeekBackward())) {
				this.rewindButton.setEnabled(false);
			}
			if ((this.forwardButton != null) && (!this.player.canSeekForward())) {
				this.forwardButton.setEnabled(false);
			}
		}
		catch (IncompatibleClassChangeError ex) {
		}
	}

	
	/**
	 * Example: position 30000 and duration 120000 give 1000*30000/120000 = 250 on the bar, with
	 * labels -01:30 and 00:30. The long multiply keeps 1000*position from overflowing an int once
	 * the position passes about 2147483 ms. When duration is 0 or less, the bar keeps its value
	 * but the labels are still set.
	 */
	final int updateProgress()
	{
		int position = 0;
		if ((this.player != null) && (!this.dragging)) {
			position = this.player.getCurrentPosition();
			int duration = this.player.getDuration();
			if (this.seekBar != null) {
				if (duration > 0)
				{
					long pos = 1000L * position / duration;
					this.seekBar.setProgress((int)pos);
				}
				int percent = this.player.getBufferPercentage();
				this.seekBar.setSecondaryProgress(percent * 10);
			}
			if (!userSeeking) {
				if (this.remainingTime != null) {
					this.remainingTime.setText("-" + formatTime(duration - position));
				}
				
				if (currentTime != null) {
					currentTime.setText(formatTime(position));
				}
			}
		}
		
		return position;
	}
	
	/**
	 * Returns early only when there is no player and volumeDragging is set. Otherwise it needs
	 * volumeBar.
	 */
	final int updateVolume()
	{
		int position = 0;
		if ((this.player == null) && (this.volumeDragging)) {
			return position;
		}
		
		AudioManager audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
		// The bar's max was set to the stream maximum in bindViews, so the volume index goes onto
		// the bar unchanged.
		position = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		this.volumeBar.setProgress(position);
		return position;
	}
	



	/**
	 * Brings the progress, volume and play/pause controls up to date with the player.
	 */
	public final void updateControls() {
		updateProgress();
		updateVolume();
		updatePlayPauseButton();
	}

	/**
	 * Sets one of two image resources depending on isPlaying. It does nothing while the user is
	 * seeking or before the views are bound.
	 */
	final void updatePlayPauseButton() {
		if ((this.userSeeking)
				|| (this.rootView == null)
				|| (this.playPauseButton == null)
				) {
			return;
		}
		
		if (this.player.isPlaying()) {
			this.playPauseButton.setImageResource(17301539);
		}else
		{
			this.playPauseButton.setImageResource(17301540);
		}
	}
	
	/**
	 * Pausing keeps the controller shown for FOR_EVER_TIME, and starting shows it for 3000 ms.
	 * Starting must come before showFor, because showFor switches to FOR_EVER_TIME whenever the
	 * player is not playing.
	 */
	final void togglePlayPause()
	{
		if (this.player.isPlaying()) {
			player.pause();
			this.showFor(FOR_EVER_TIME);
		}
		else {
			player.start();
			this.showFor(3000);
		}

		updatePlayPauseButton();
	}
	
	public final void showController()
	{
		showFor(3000);
	}

	/**
	 * value is the delay in ms before HIDE, and it becomes FOR_EVER_TIME when the player is not
	 * playing. A value of 0 leaves any pending HIDE in place. If the controller is already
	 * showing, only the button, the progress message and the hide timer are refreshed.
	 */
	public final void showFor(int value)
	{
		if (!this.player.isPlaying()) {
			value = FOR_EVER_TIME;
		}

		if (!this.showing) {
			if (this.anchor != null) {
				updateProgress();
				updateVolume();
				if (playPauseButton != null) {
					playPauseButton.requestFocus();
				}
				disableUnavailableButtons();

				int[] location = new int[2];

				anchor.getLocationOnScreen(location);

				WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();
				windowLayoutParams.gravity = Gravity.TOP;
				windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
				windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				windowLayoutParams.x = 0;
				windowLayoutParams.y = 0;
				windowLayoutParams.format = PixelFormat.TRANSLUCENT;
				windowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
				windowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
				windowLayoutParams.token = null;
				windowLayoutParams.windowAnimations = 0;

				// Adds this view rather than rootView, so that hide removes the same object.
				this.windowManager.addView(this, windowLayoutParams);
				this.showing = true;
			}
		}

		updatePlayPauseButton();
		// Posts a SHOW_PROGRESS message at once on every call. hide removes any of these still
		// pending.
		handler.sendEmptyMessage(SHOW_PROGRESS);

		Message msg = handler.obtainMessage(HIDE);
		if (value != 0) {
			// Dropping the earlier HIDE restarts the timeout, so an older, shorter delay cannot
			// close the controller early.
			handler.removeMessages(HIDE);
			handler.sendMessageDelayed(msg, value);
		}
	}

	/**
	 * Replaces any earlier content: it removes the children, inflates a fresh layout and rebinds,
	 * so the fields and listeners refer to the new views. It must run before showFor can add the
	 * window.
	 */
	public final void setAnchor(View view)
	{
		this.anchor = view;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		removeAllViews();
		this.rootView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2130903066, null);
		bindViews(rootView);
		addView(this.rootView, layoutParams);
	}

	public final void bindPlayer(MediaController.MediaPlayerControl playerControl) {
		this.player = playerControl;
		updatePlayPauseButton();
	}
	/**
	 * The view may already be detached, and that case is only logged. showing is cleared either
	 * way, so the next showFor adds the view again.
	 */
	public final void hide() {
		if ((this.anchor == null) || (!this.showing)) return;
		try {
			this.handler.removeMessages(SHOW_PROGRESS);
			this.windowManager.removeView(this);
		}
		catch (IllegalArgumentException ex) {
			Log.w("MediaController", "already removed");
		}
		this.showing = false;
	}

	public final void clearUserSeeking() {
		this.userSeeking = false;
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		int keyCode = keyEvent.getKeyCode();


		// Only the first down event of a key toggles, so holding the key does not toggle again.
		// The up event falls through to the final showFor.
		if ((keyEvent.getRepeatCount() == 0) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK) || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) || (keyCode == KeyEvent.KEYCODE_SPACE)))
		{
			togglePlayPause();
			showFor(3000);
			if (playPauseButton != null) {
				playPauseButton.requestFocus();
			}
			return true;
		}



		// Stop only pauses, and it consumes both the down and the up event.
		if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			if (this.player.isPlaying()) {
				this.player.pause();
				updatePlayPauseButton();
			}
			return true;
		}

		// Volume up raises the bar one step and the other key lowers it. The bar value is then
		// written to the stream. Holding keeps the controller shown, and release restarts the
		// 3-second timeout.
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP))
		{
			if (keyEvent.getAction() == KeyEvent.ACTION_DOWN)
			{
				// Example: with the bar at 7, volume up gives 8 and sets the stream volume to 8.
				// incrementProgressBy keeps the bar within 0 and its max.
				if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
					this.volumeBar.incrementProgressBy(1);
				}else
				{
					this.volumeBar.incrementProgressBy(-1);
				}					
				((AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, this.volumeBar.getProgress(), 0);

				showFor(FOR_EVER_TIME);
			}else
			{
				this.showFor(3000);
			}
			return true;
		}
		else if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU)) {
			hide();
			return true;
		}

		// Any other key shows the controller again for 3 s before normal dispatch.
		this.showFor(3000);
		return super.dispatchKeyEvent(keyEvent);
	}

	
	
	@Override
	public void onFinishInflate() {
		if (rootView != null) {
			bindViews(rootView);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		this.showFor(3000);
		return false;
	}




	/**
	 * Applies enabled to each bound control, then turns off whatever the player cannot do, so
	 * enabling never turns on an unsupported action. When the play/pause, rewind or forward button
	 * exists, a bound player is needed.
	 */
	@Override
	public void setEnabled(boolean enabled)
	{
		if (this.playPauseButton != null) {
			this.playPauseButton.setEnabled(enabled);
		}		
		if (this.forwardButton != null) {
			this.forwardButton.setEnabled(enabled);
		}		
		if (this.rewindButton != null) {
			this.rewindButton.setEnabled(enabled);
		}
		
		if (this.nextButton != null) {
			this.nextButton.setEnabled(enabled && this.nextClickListener != null);
		}
		
		if (this.prevButton != null) {
			this.prevButton.setEnabled(enabled && this.prevClickListener != null);
		}
		
		if (this.seekBar != null) {
			this.seekBar.setEnabled(enabled);
		}
		
		if (this.volumeBar != null) {			
			this.volumeBar.setEnabled(enabled);
		}
		
		disableUnavailableButtons();
		
		super.setEnabled(enabled);
	}
}
