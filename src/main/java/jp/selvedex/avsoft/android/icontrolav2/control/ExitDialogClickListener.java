/*
 * When a button of the exit dialog is clicked, releases the shared controller and returns to the
 * portal screen; the button index is ignored.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.portal.PortalActivity;

final class ExitDialogClickListener implements OnClickListener
{
	private ControlActivity activity;
	
	ExitDialogClickListener(ControlActivity activity)
	{
		this.activity = activity;
	}
	
	/*
	 * (非 Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The controller is released first, then the portal is asked to exit and brought to the
		// top with the activities above it cleared.
		AvrController.getInstance().release();
		PortalActivity.requestExit();
		activity.navigateAndClearTop(PortalActivity.class);
	}

}
