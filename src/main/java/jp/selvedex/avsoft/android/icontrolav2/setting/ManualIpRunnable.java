/*
 * Runnable that calls the manual-IP activity's connectToEnteredAddress when run.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

/**
 * 手動IP設定の接続処理
 */
final class ManualIpRunnable implements Runnable {
    /** 親アクティビティ */
    private ManualIpSettingActivity activity = null;
    
    ManualIpRunnable(ManualIpSettingActivity manualIpSettingActivity) {
        activity = manualIpSettingActivity;
    }
    
    @Override
    public final void run() {
        activity.connectToEnteredAddress();
    }
}
