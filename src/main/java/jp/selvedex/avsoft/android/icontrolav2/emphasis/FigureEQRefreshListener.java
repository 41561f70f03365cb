/*
 * Equalizer callback: on each refresh from the view, it reads the view's current values via
 * computeValues(null) and sends them with sendCommand.
 */
package jp.selvedex.avsoft.android.icontrolav2.emphasis;

import jp.selvedex.avsoft.android.icontrolav2.custom.EqualizerCallback;

final class FigureEQRefreshListener implements EqualizerCallback {

	private FigureEQActivity activity;

	FigureEQRefreshListener(FigureEQActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		FigureEQActivity.sendCommand(this.activity.equalizerView.computeValues(null));
	}

}
