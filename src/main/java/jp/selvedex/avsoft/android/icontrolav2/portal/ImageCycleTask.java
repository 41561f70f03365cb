/*
 * Self-rescheduling animation step. Each run advances the portal images one frame and bumps the
 * shared changeCount; the first 23 re-posts come 10 ms apart and later ones 60 ms apart.
 */
package jp.selvedex.avsoft.android.icontrolav2.portal;

import android.util.Log;

final class ImageCycleTask implements Runnable {

	private PortalActivity activity;

	ImageCycleTask(final PortalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Log.d("---", "before change");
		activity.showNextFrames();
		Log.d("---", "after change");
		PortalActivity.changeCount++;
		if (PortalActivity.changeCount < 24) {
			activity.handler.postDelayed(this, 10);
		} else {
			activity.handler.postDelayed(this, 60);
		}
	}

}
