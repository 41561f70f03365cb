/*
 * Holds one input's index, label, checked flag and edited text for InputEditActivity, copying the
 * label and flag from the activity's static inputLabels and inputChecked lists.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 入力項目ビュー
 */
final class InputItemView extends RelativeLayout {
    private InputEditActivity holder = null;
    /** 映像名称インデックス */
    public int index = 0;
    /** 映像名称ラベル */
    public String label = "";
    /** 映像書名 */
    public String text = "";
    /** チェックフラグ */
    public boolean checked = false;

    /**
     * コンストラクタ
     * @param context
     */
    public InputItemView(InputEditActivity activity, Context context, int i) {
        super(context);
        holder = activity;
        index = i;
        // i must be a valid index into both static lists.
        label = InputEditActivity.inputLabels.get(i);
        checked = InputEditActivity.inputChecked.get(i);
    }
}
