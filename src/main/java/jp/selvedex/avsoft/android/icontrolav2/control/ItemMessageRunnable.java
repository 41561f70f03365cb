package jp.selvedex.avsoft.android.icontrolav2.control;

/**
 * Posted runnable; calls back into the activity.
 */
final class ItemMessageRunnable implements Runnable {
	// Outer activity
	private ItemMessageActivity activity;
	
	/**
	 * Constructor
	 * 
	 * @param activity Outer activity
	 */
	ItemMessageRunnable(ItemMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Runs the same handling as pressing the back button once the posted delay expires.
		activity.onBackClicked();
	}
}
