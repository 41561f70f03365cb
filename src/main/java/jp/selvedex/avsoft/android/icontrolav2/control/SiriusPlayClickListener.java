package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.View;

import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;

/**
 * Button click listener. Sends the category or the channel command
 * depending on the button clicked.
 */
final class SiriusPlayClickListener implements View.OnClickListener {

	// Outer activity
	private SiriusPlayActivity activity;

	/**
	 * Constructor
	 * 
	 * @param activity Outer activity
	 */
	SiriusPlayClickListener(SiriusPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		/* Determine which button has been clicked */
		if (v.equals(activity.playButton)) {
			/* Send the category command */
			if (activity.manager != null) {
				AppLog.logInfo("dev1 PlayListDataCtl OnCateSi");
				AvrController.getInstance().sendSi23();
			}
		} else {
			/* Send the channel command */
			if (activity.manager != null) {
				AppLog.logInfo("dev1 PlayListDataCtl OnChannel");
				AvrController.getInstance().sendSi11();
			}
		}
	}
}
