package jp.selvedex.avsoft.android.icontrolav2.emphasis;

import android.content.DialogInterface;

/**
 * CANCEL closes the whole emphasis screen, not just the dialog.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	private EmphasisActivity activity;

	CancelClickListener(EmphasisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is ignored, so any button this listener is set on closes the activity.
		activity.finish();
	}

}
