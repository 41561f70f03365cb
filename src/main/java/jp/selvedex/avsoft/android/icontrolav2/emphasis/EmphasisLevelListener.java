/*
 * Forwards each index change reported by the level control straight to the emphasis activity's
 * sendZoomCommand, passing the index unchanged.
 */
package jp.selvedex.avsoft.android.icontrolav2.emphasis;

import jp.selvedex.avsoft.android.icontrolav2.custom.LevelChangeListener;

final class EmphasisLevelListener implements LevelChangeListener {
	private EmphasisActivity activity;

	EmphasisLevelListener(EmphasisActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onIndexChanged(int index) {
		activity.sendZoomCommand(index);
	}

}
