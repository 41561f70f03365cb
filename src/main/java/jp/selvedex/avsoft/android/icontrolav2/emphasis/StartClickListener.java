package jp.selvedex.avsoft.android.icontrolav2.emphasis;

import android.content.DialogInterface;

/**
 * Passes the START button press to the static startEmphasis, with the activity as
 * argument.
 */
final class StartClickListener implements DialogInterface.OnClickListener {
	private EmphasisActivity activity;

	StartClickListener(EmphasisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// dialog and which are ignored; the activity is passed because startEmphasis is static.
		EmphasisActivity.startEmphasis(activity);
	}

}
