package jp.selvedex.avsoft.android.icontrolav2.control;

/**
 * Posted runnable; calls back into the activity.
 */
final class InputTunerRunnable implements Runnable {
	private InputTunerActivity activity;
	
	/**
	 * Constructor
	 * 
	 * @param activity Outer activity
	 */
	InputTunerRunnable(InputTunerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// Runs when the posted delay elapses.
		activity.onBackClicked();
	}
}
