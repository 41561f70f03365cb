/*
 * Turns a pick in the settings aspect radio group into a stream command. The full button sends 2
 * and turns on resume adjustment in the video mode screen; the original button sends 0 and turns
 * it off. SettingActivity.onMessage checks these buttons to match incoming heights 0 and 2 while
 * this listener is detached, so that sync does not send a command back.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.widget.RadioGroup;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.control.VideoModeActivity;

/**
 * OnCheckedChangeListener
 * */
final class AspectCheckListener implements RadioGroup.OnCheckedChangeListener {
    /** Activity */
    private SettingActivity activity;

    /**
     * Constructor
     * 
     * @param settingActivity
     *            Activity
     */
    AspectCheckListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {

        case R.id.setting_activity_radio_full:

            AvrController.getInstance().sendStreamSsa(2);
            VideoModeActivity.setResumeAdjust(true);
            break;

        case R.id.setting_activity_radio_original:

            AvrController.getInstance().sendStreamSsa(0);
            VideoModeActivity.setResumeAdjust(false);
            break;

        default:
            break;
        }

    }

}
