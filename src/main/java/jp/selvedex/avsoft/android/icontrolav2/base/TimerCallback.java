package jp.selvedex.avsoft.android.icontrolav2.base;

/**
 * Indicates the callback interface for the {@code FrameTimer} class.
 * @see FrameTimer
 */
public interface TimerCallback {

	/** Called when the timer starts ticking. */
	public void onStart();
	
	/** Called when the timer stops ticking. */
	public void onStop();

	/** Called when the frame limit has been reached. */
	public void onComplete();

	/** Called on every tick while the timer is running. */
	public void onTick();
}
