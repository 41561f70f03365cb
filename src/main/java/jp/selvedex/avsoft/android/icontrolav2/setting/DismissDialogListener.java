package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.content.DialogInterface;

/**
 * OnClickListener
 * */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    /** Activity */
    private SettingActivity activity;

    /**
     * Constructor
     * 
     * @param settingActivity
     *            Activity
     */
    DismissDialogListener(SettingActivity settingActivity) {
        // The activity reference is kept but never used here.
        this.activity = settingActivity;
    }

    /**
     * Does nothing; the dialog closes by itself.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }

}
