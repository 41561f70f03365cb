/*
 * Confirm action of the settings clear dialog: it deletes the two stored input files from
 * app-private storage. It then lets the activity drop stored connection info that no longer
 * matches its checks.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.content.DialogInterface;

/**
 * OnClickListener
 * */
final class ClearInputListener implements DialogInterface.OnClickListener {
    /** activity */
    private SettingActivity activity;

    /**
     * Constructor
     * 
     * @param settingActivity
     *            activity
     */
    ClearInputListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    /**
     * OnClickListener. Del all Input file.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {

        activity.deleteFile("InputList.dat");

        activity.deleteFile("InputListChecked.dat");

        activity.clearStaleConnectInfo();

    }

}
