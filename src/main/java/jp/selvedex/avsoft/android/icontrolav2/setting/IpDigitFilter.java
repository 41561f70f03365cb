package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * IP入力欄の数字フィルター
 */
final class IpDigitFilter implements InputFilter {

    /** 親アクティビティ */
    private ManualIpSettingActivity activity = null;

    /**
     * コンストラクタ
     * @param manualIpSettingActivity
     */
    IpDigitFilter(ManualIpSettingActivity manualIpSettingActivity) {
        activity = manualIpSettingActivity;
    }

    /**
     * キー入力チェック処理
     */
    @Override
    public final CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        // Returning "" rejects the typed text and returning source accepts it; moveNext and
        // setFocusedOctet run as side effects.
        CharSequence result = source;
        StringBuilder sb;
       //自動移動をするかどうか判定するためのもの。
        if (!source.toString().matches("[0-9]*")) {
            // 数字以外が入力された場合
        	if(activity.toast!=null) activity.toast.show();
            result = "";
        } else {
            // 数字が入力された場合
            if (source.equals("")) {
                // backspace
                result = "";
            } else if ("0".equals(dest.toString())) {
            	// 入力済みの値が0のみの場合
                result = "";
                // When the field holds only "0", the new digit is rejected but still passed on as
                // the field's value, e.g. dest "0" and typed "7" gives "7".
                activity.setFocusedOctet(source.toString());
            } else if (dest.toString().length() > 2) {
            	// 既に3桁入力済みの場合
                result = "";
                // A full octet of three digits rejects further input and moves focus to the next
                // field.
                activity.moveNext();
            } else {
                sb = new StringBuilder( dest.toString() );
                sb.replace( dstart, dend, source.toString() );
                // The candidate is the text with the digits put where the cursor is; at most three
                // digits here, so parseInt cannot overflow; dest "25" plus "6" gives 256, which is
                // rejected.
                int octet = Integer.parseInt(sb.toString());
                if( octet > 255 ){
            		// 255を超える場合
            		result = "";
            		activity.moveNext();
            	}else{
            		// 正常な入力、都度IPアドレスセット
            		result = source;
            		activity.setFocusedOctet(sb.toString());
            		// Rebuilds the same string as sb; reaching three digits, e.g. "192", moves
            		// focus on.
            		sb = new StringBuilder( dest.toString() );
                    sb.replace( dstart, dend, source.toString() );
            		String str = sb.toString();
            		if(str.length()==3)
            			activity.moveNext();
            	}
            }
        }
        return result;
    }    
}
