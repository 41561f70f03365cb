/*
 * Application subclass that holds process-wide state for all activities: a level number and two
 * int arrays, which other code stores and reads through the final accessors. onCreate runs once
 * when the process starts. It initializes the support system, then resets the log mask, then
 * clears the stored fields and marks initialization as done. The arrays are held by reference, so
 * any later change a caller makes to an array it passed in is seen by every reader.
 */
package jp.selvedex.avsoft.android.icontrolav2.app;

import android.app.Application;
import android.net.wifi.WifiManager;

import jp.selvedex.avsoft.android.discovery.DeviceFinder;
import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.supsys.SupportInitializer;
import jp.selvedex.avsoft.android.net.ProtocolClient;
import jp.selvedex.avsoft.android.net.StatusBroadcaster;
import jp.selvedex.avsoft.android.net.StatusNotifier;

/**
 * アプリケーション共通クラス
 *
 */
public class ShareModule extends Application {

    /** レベル */
    private int level = 0;


    /** 値テーブル */
    private int[] values;

    /** オフセット */
    private int[] offsets;

    /** 初期化完了フラグ */
    private boolean ready = false;

    /** セッション状態 */
    private ProtocolClient sessionState;


    /** デバイス状態 */
    private StatusBroadcaster deviceState;

    /** 設定 */
    private StatusNotifier settings;

    /** デバイスファインダー */
    private DeviceFinder deviceFinder;

    /** Wifi */
    private WifiManager wifiManager;


    /**
     * レベル取得処理
     *
     * @return レベル
     */
    public final int getLevel() {
        return level;
    }

    /**
     * レベル設定処理
     *
     * @param level レベル
     */
    public final void setLevel(final int level) {
        this.level = level;
    }

    /**
     * 値テーブル設定処理
     *
     * @param values 値テーブル
     */
    public final void setValues(final int[] values) {
        // Only the reference is stored and no copy is made, so the caller and every reader share
        // one array.
        this.values = values;
    }

    /**
     * オフセット設定処理
     *
     * @param offsets オフセット
     */
    public final void setOffsets(final int[] offsets) {
        this.offsets = offsets;
    }

    /**
     * 値テーブル取得処理
     *
     * @return 値テーブル
     */
    public final int[] getValues() {
        // Returns the stored reference itself, or null until setValues has been called.
        return values;
    }

    /**
     * オフセット取得処理
     *
     * @return オフセット
     */
    public final int[] getOffsets() {
        // Returns the stored reference itself, or null until setOffsets has been called.
        return offsets;
    }

    /**
     * アプリケーション生成時に呼ばれる
     * 全アクティビティ共通で一度だけ呼ばれるメソッド
     *
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // サポートシステム初期化
        SupportInitializer.initialize(this);

        // ロギング設定
        AppLog.resetLogMask();

        // The fields are reset only after the support system and logging are set up, and the ready
        // flag is set last of all.
        level = 0;
        values = null;

        sessionState = null;
        deviceState = null;
        settings = null;

        deviceFinder = null;
        wifiManager = null;

        // 初期化完了
        ready = true;
    }
}
