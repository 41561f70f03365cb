/*
 * Runnable that calls the activity's resetSearchUi when run, so the reset can be handed to
 * anything that runs Runnables.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

/**
 * デバイス選択画面のリフレッシュ処理
 */
final class DeviceSelectRefresher implements Runnable {
    /** 親アクティビティ */
    private DeviceSelectActivity activity = null;

    /**
     * コンストラクタ
     * @param deviceSelectActivity
     */
    DeviceSelectRefresher(DeviceSelectActivity deviceSelectActivity) {
        activity = deviceSelectActivity;
    }

    /**
     * リフレッシュ
     */
    @Override
    public final void run() {
        activity.resetSearchUi();
    }
}
