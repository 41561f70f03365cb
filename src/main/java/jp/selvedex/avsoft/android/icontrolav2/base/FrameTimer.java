package jp.selvedex.avsoft.android.icontrolav2.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Timer class derived from Handler. Used for updating timer-based images which will 
 * involve animations.
 */
public final class FrameTimer extends Handler {

	private View view;					// reference view to draw
	private int intervalMs;					// interval time in ms
	
	private int fps;						// frame per second
	/**
	 * The frame advances when the tick count exceeds this value, so 1 means every second tick;
	 * each frame takes ticksPerFrame + 1 ticks.
	 */
	private int ticksPerFrame;		// ticks counted before the frame number advances

	private int tickCounter;			// tick counter
	private int frameCount;				// current frame number
	private int frameLimit;					// animation frame limit
	private int direction = 1;				// 1 counts the ticks of a frame up, -1 down

	private TimerCallback callback = null;	// callback to update images
	
	/**
	 * Constructor for the frame timer object.
	 * @param view View to be invalidated on each tick.
	 */
	public FrameTimer(View view) {
		this.view = view;
		this.intervalMs = 0;
		this.fps = 1;
		this.ticksPerFrame = 1;
		this.frameCount = 0;
		// -1 means no limit; only stop ends the animation.
		this.frameLimit = -1;
	}
	
	/**
	 * Start the timer. Once start method is called, the timer will invoke 
	 * {@code onStart()} method in the callback instance.
	 * @see TimerCallback#onStart() */
	public final void start() {
		// A zero interval marks a stopped timer, so only then is the rate re-read and the counters
		// reset; a second start while running keeps the progress and replaces the pending message.
		if (intervalMs == 0) {
			// Integer division: fps 30 gives 33 ms, fps above 1000 gives 0, and fps 0 throws
			// ArithmeticException.
			intervalMs = 1000 / fps;
			tickCounter = (direction < 0) ? ticksPerFrame : 0;
			frameCount = 0;
		}
		
		if (callback != null)
			callback.onStart();
		
		this.removeMessages(0);
		this.sendMessageDelayed(this.obtainMessage(0), intervalMs);	
	}
	
	/**
	 * Set the frame number limitation of animation. The timer stops and invokes
	 * {@code onComplete()} once the frame count reaches this value.
	 * Default value is -1, which specifies no limit; the timer then
	 * runs until {@link #stop()} is invoked.
	 * @see #stop()
	 */
	public final void setFrameLimit(int frameLimit) {
		this.frameLimit = frameLimit;
	}
	
	/**
	 * Set the output frame rate.
	 * @param fps Frame rate in frame per second. Passing value should be larger than zero.
	 * @param ticksPerFrame Number of ticks counted before the frame number advances.
	 */
	public final void setTiming(int fps, int ticksPerFrame) {
		this.fps = fps;
		this.ticksPerFrame = ticksPerFrame;
	}

	/**
	 * Set the counting direction of the ticks within a frame: 1 counts from 0 up to
	 * ticksPerFrame, -1 from ticksPerFrame down to 0; the count starts there at a start from stopped.
	 */
	public final void setDirection(int direction) {
		this.direction = direction;
	}

	/**
	 * Set the callback instance. On every tick this timer invokes {@code callback.onTick()}
	 * and then {@code view.invalidate()}.
	 * @param callback Callback for the view painting.
	 */
	public final void setCallback(TimerCallback callback) {
		this.callback = callback;
	}

	/** 
	 * Stop animating and reset the interval, frame number and tick count,
	 * so that the next start begins from the first frame.
	 * @see #refresh() */
	public final void stop() {
		// remove schedule
		this.removeMessages(0);
		
		// A zero interval makes pending messages return early in handleMessage, and lets the next
		// start recompute the interval.
		this.intervalMs	= 0;		// initialize animation interval
		this.frameCount = 0;	// initialize frame number to start frame
		this.tickCounter = 0;		// initialize tick count
		
		if (callback != null)
			callback.onStop();
	}

	/**
	 * Clear the callback instance if it equals the given one.
	 * @param callback Callback instance, e.g. {@code TimerCallback} object instance.
	 */
	public final void removeCallback(TimerCallback callback) {
		// Does nothing when no callback is set.
		if (this.callback != null && this.callback.equals(callback))
			this.callback = null;
	}
		
	
	/**
	 * Get the current tick count within the current frame.
	 * @return Number of current tick count.
	 * @see #getCycle()
	 */
	public final int getFrame() {
		return this.tickCounter;
	}
	
	/**
	 * Get the current frame number since the timer has been started.
	 * @return Frame count number.
	 * @see #getFrame()
	 * @see #setFrameLimit(int)
	 */
	public final int getCycle() {
		return this.frameCount;
	}

	/** 
	 * Stop the timer and start it again from the beginning.
	 * @see #stop() */	
	public final void refresh() {
		stop();
		start();
	}
	
	/** Handles the message in the same thread where the handler instance is created. */
	@Override
	public final void handleMessage(Message msg) {
		// Messages that arrive after stop are dropped, which ends the tick chain.
		if (intervalMs == 0) {
			return;
		} else {
			tickCounter += direction;
		}
		
		// advance the frame number once enough ticks have been counted
		if (tickCounter > ticksPerFrame || tickCounter < 0) {
			frameCount++;
			tickCounter = (direction < 0) ? ticksPerFrame : 0;
		}
		
		// Reaching the limit stops first, so onComplete sees counters already reset to 0; e.g.
		// limit 10 with ticksPerFrame 1 completes after 20 ticks.
		if ((frameLimit != -1) && (frameCount >= frameLimit)) {
			stop();	// stop and initialize timer to start from the beginning
			if (callback != null)
				callback.onComplete();
		} else {
			if (callback != null)
				callback.onTick();
			
			// repaint the view and schedule the next tick
			view.invalidate();
			// Each tick schedules only the next one, so one start keeps a single running chain.
			sendMessageDelayed(obtainMessage(0), intervalMs);
		}
	}
}
