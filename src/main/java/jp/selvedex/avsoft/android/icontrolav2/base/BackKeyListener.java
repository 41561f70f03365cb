/*
 * Dialog key listener that swallows the search and back keys so they cannot dismiss the dialog,
 * and passes every other key on.
 */
package jp.selvedex.avsoft.android.icontrolav2.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    private BaseActivity activity;

    BackKeyListener( BaseActivity activity ) {
        this.activity = activity;
    }

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean ret = false;
		switch ( keyCode )
		{
		case KeyEvent.KEYCODE_SEARCH:
		case KeyEvent.KEYCODE_BACK:
			// Returning true marks the key as consumed, so the dialog's default back handling does
			// not run.
			ret = true;
            AppLog.logInfo("rvk BaseActivity m_cBaseOnKeyListener back");
            break;
		default:
			break;
		}

		return ret;
	}
}
