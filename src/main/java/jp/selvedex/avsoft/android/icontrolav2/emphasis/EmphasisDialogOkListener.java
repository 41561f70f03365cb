package jp.selvedex.avsoft.android.icontrolav2.emphasis;

import android.content.DialogInterface;

/**
 * Passes a positive dialog button press to the activity's onDialogOk.
 */
final class EmphasisDialogOkListener implements DialogInterface.OnClickListener {
	private EmphasisActivity activity;

	EmphasisDialogOkListener(EmphasisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onDialogOk();
	}

}
