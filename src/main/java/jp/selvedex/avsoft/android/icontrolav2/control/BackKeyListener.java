/*
 * Consumes Back, Menu and Search key events sent to a dialog, so those keys neither dismiss it nor
 * reach other handlers; every other key passes on.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

final class BackKeyListener implements OnKeyListener
{
	private ControlActivity activity;
	
	BackKeyListener(ControlActivity activity)
	{
		this.activity = activity;
	}
	
	/*
	 * (非 Javadoc)
	 * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int, android.view.KeyEvent)
	 */
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// True for down and up events of these three keys; false hands any other key back to the
		// dialog's normal handling.
		return (KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_MENU == keyCode || KeyEvent.KEYCODE_SEARCH == keyCode);
	}
}
