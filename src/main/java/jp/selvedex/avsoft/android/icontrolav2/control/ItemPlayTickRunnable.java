package jp.selvedex.avsoft.android.icontrolav2.control;

/**
 * Repeating tick runnable. Shows the tick indicator for the first
 * counts, then keeps running while playback is active.
 */
final class ItemPlayTickRunnable implements Runnable {
	// Outer activity
	private ItemPlayActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity Outer activity
	 */
	ItemPlayTickRunnable(ItemPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		/* Check whether ticks should be shown */
		if (activity.tickCount <= 3) {
			ItemPlayActivity.highlightIndicators(activity, activity.tickCount);
			// Pending posts are removed first so only one tick chain is queued at a time.
			activity.handler.removeCallbacks(activity.tickRunnable);
			activity.handler.postDelayed(this, 200L);
			activity.tickCount++;
		} else {
			if (ItemPlayActivity.onTimerTick(activity)) {
				activity.handler.removeCallbacks(activity.tickRunnable);
				activity.handler.postDelayed(this, 1000L);
			}
		}
	}
}
