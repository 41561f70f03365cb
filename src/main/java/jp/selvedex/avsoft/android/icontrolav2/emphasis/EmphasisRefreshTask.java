package jp.selvedex.avsoft.android.icontrolav2.emphasis;

/**
 * Runnable that calls the activity's fadeOutOverlay when it is run.
 */
final class EmphasisRefreshTask implements Runnable {
	private EmphasisActivity activity;

	EmphasisRefreshTask(final EmphasisActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.fadeOutOverlay();
	}

}
