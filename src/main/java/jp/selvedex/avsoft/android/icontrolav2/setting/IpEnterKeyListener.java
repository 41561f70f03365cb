/*
 * Forwards Enter key presses from the IP field to the activity's onEnterDown.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.view.KeyEvent;
import android.view.View;

import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;

/**
 * IP入力欄のEnterキーリスナー
 */
final class IpEnterKeyListener implements android.view.View.OnKeyListener {
    /** 親アクティビティ */
    private ManualIpSettingActivity activity = null;
    
    IpEnterKeyListener(ManualIpSettingActivity manualIpSettingActivity) {
        activity = manualIpSettingActivity;
    }
    
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are looked at, and each one's key code is logged. Enter is consumed
        // by returning true, while other keys and key-up events return false and pass on.
        if (event.getAction()==KeyEvent.ACTION_DOWN){
            AppLog.logInfo(keyCode+"pressed\n");
            if(keyCode == KeyEvent.KEYCODE_ENTER) {
                activity.onEnterDown();
                return true;
            }
        }
        return false;
    }
}
