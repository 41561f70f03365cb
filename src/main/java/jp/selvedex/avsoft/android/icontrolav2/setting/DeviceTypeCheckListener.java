/*
 * Reacts to the device-type radio group by setting deviceType (0 for AVR, 1 for BDP) and the
 * matching title. It then sets modeToggle from connectMode and deviceType, with the toggle's
 * listener removed so this change fires no callback. The toggle's state decides which search and
 * progress views are shown. Finally it reattaches the activity's listeners and refreshes the
 * device list.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.view.View;
import android.widget.RadioGroup;

import jp.selvedex.avsoft.android.icontrolav2.R;

/**
 * デバイス種別選択リスナー
 */
final class DeviceTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    /** 親アクティビティ */
    private DeviceSelectActivity activity = null;

    /**
     * コンストラクタ
     * @param deviceSelectActivity
     */
    DeviceTypeCheckListener(DeviceSelectActivity deviceSelectActivity) {
        activity = deviceSelectActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if(R.id.avrModeSelect==checkedId) {
            // Any other checkedId leaves deviceType and the title as they were, but the toggle and
            // list steps below still run.
            activity.deviceType = 0; // AVR
            activity.titleText.setText(R.string.title_select_avr);
        } else if(R.id.bdpModeSelect==checkedId) {
            activity.deviceType = 1; // BDP
            activity.titleText.setText(R.string.title_select_bdp);
        }

        //OnCheckedChange発火を避けるためリスナーを外す
        activity.modeToggle.setOnCheckedChangeListener(null);
        // connectMode 0 turns the toggle off for both types and 3 turns it on for both. 1 turns it
        // on only for AVR, and 2 only for BDP; for example, connectMode 2 with AVR selected gives
        // unchecked. Any other value leaves the toggle unchanged.
        if(activity.connectMode==0) {
            activity.modeToggle.setChecked(false);
        } else if(activity.connectMode==1) {
            if(activity.deviceType==0) {
                activity.modeToggle.setChecked(true);
            } else {
                activity.modeToggle.setChecked(false);
            }
        } else if(activity.connectMode==2) {
            if(activity.deviceType==0) {
                activity.modeToggle.setChecked(false);
            } else {
                activity.modeToggle.setChecked(true);
            }
        } else if(activity.connectMode==3) {
            activity.modeToggle.setChecked(true);
        }
        // When checked, the loading panel and manual hint keep their current visibility; when
        // unchecked, they are hidden too.
        if(activity.modeToggle.isChecked()) {
            activity.statusText.setVisibility(View.VISIBLE);
            activity.searchPanel.setVisibility(View.VISIBLE);
            activity.progressPanel.setVisibility(View.VISIBLE);
        } else {
            activity.statusText.setVisibility(View.INVISIBLE);
            activity.searchPanel.setVisibility(View.INVISIBLE);
            activity.progressPanel.setVisibility(View.INVISIBLE);
            activity.loadingPanel.setVisibility(View.INVISIBLE);
            activity.manualHintText.setVisibility(View.INVISIBLE);
        }
        // Runs after every setChecked call above, so no listener it attaches sees those changes.
        activity.attachListeners();
        activity.refreshDeviceList(); 
    }
}
