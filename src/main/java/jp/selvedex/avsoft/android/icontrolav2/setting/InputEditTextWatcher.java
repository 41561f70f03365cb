package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 入力編集欄のテキスト監視
 */
final class InputEditTextWatcher implements TextWatcher {
    private InputListAdapter adapter = null;
    
    /**
     * コンストラクタ
     * @param inputListAdapter
     */
    InputEditTextWatcher(InputListAdapter inputListAdapter) {
        adapter = inputListAdapter;
    }
    
    /**
     * テキスト変更後の処理
     * @param s
     */
    @Override
    public final void afterTextChanged(Editable s) {
        // Writes only while a row is pending (index not -1) and the edit field has focus, so text
        // set programmatically into an unfocused field never overwrites the item's stored name.
        if( adapter.activity.editingPosition != -1 ) {
            if( adapter.activity.editText != null ) {
                if( adapter.activity.editText.isFocused() == true ) {
                    // editingPosition must be a valid index into items here; a stale index past the
                    // list size throws.
                    adapter.activity.items.get( adapter.activity.editingPosition ).text = s.toString();
                }
            }
        }
    }
    /**
     * 前の文字変更時処理
     * @param s
     * @param start
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }
    
    /**
     * 文字変更処理
     * @param s
     * @param start
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
}
