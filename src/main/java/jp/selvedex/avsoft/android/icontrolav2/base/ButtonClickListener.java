/*
 * Routes clicks from the title bar's left and right buttons and the error dialog's three buttons
 * to the matching BaseActivity handlers.
 */
package jp.selvedex.avsoft.android.icontrolav2.base;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
	private BaseActivity activity;

	ButtonClickListener( BaseActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	    if (v.equals(activity.getLeftButton())) {
	        activity.onBackClicked();
	    }
	    else if (v.equals(activity.getRightButton())) {
	        activity.onSettingClicked();
	    }
	    else if (v.equals(activity.portalButton))
	    {
	    	// Each dialog button closes the dialog before its handler navigates; dialog is set
	    	// here because these buttons are only assigned when the dialog is built.
	    	activity.dialog.cancel();
	    	activity.onPortalClicked();
	    }
	    else if (v.equals(activity.deviceSelectButton))
	    {
	    	activity.dialog.cancel();
	    	activity.onDeviceSelectClicked();
	    }
	    else if (v.equals(activity.deviceSettingButton))
	    {
	    	activity.dialog.cancel();
	    	activity.onDeviceSettingClicked();
	    }
	}
}
