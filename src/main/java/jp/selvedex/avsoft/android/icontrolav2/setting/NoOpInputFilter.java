/*
 * InputFilter that accepts every edit exactly as typed.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * IP入力欄のフィルター（入力をそのまま通す）
 */
final class NoOpInputFilter implements InputFilter {

    /** 親アクティビティ */
    private ManualIpSettingActivity activity = null;

    /**
     * コンストラクタ
     * @param manualIpSettingActivity
     */
    NoOpInputFilter(ManualIpSettingActivity manualIpSettingActivity) {
        activity = manualIpSettingActivity;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        // Returning source itself keeps the typed text in full.
        return source;
    }

}
