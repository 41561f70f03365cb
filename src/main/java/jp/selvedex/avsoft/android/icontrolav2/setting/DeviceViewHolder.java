package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * デバイス一覧表示ホルダー
 */
public final class DeviceViewHolder {
    /** チェックマーク表示ビュー */
    public ImageView checkMark = null;
    /** IPアドレス */
    public TextView ipText = null;
    /** 型番表示ビュー */
    public TextView modelText = null;
    /** アクション実行ボタン */
    public Button actionButton = null;
}
