/*
 * Commits a row's name when Enter is released in its field. The typed text becomes the item's
 * label and is sent through the activity's sendItemValue, and the field loses focus. Every other
 * key, and any key event that is not a release, returns false so normal key handling goes on.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;

/**
 * NameEnterKeyListener.
 */
final class NameEnterKeyListener implements View.OnKeyListener {
    
    /** adapter. */
    private InputListAdapter adapter;

    /**
     * NameEnterKeyListener.
     * @param inputListAdapter adapter
     */
    NameEnterKeyListener(InputListAdapter inputListAdapter) {
        adapter = inputListAdapter;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {

        if (!(event.getAction() == KeyEvent.ACTION_UP)) {

            return false;
        }

        AppLog.logInfo(keyCode + "pressed\n");

        if (keyCode == KeyEvent.KEYCODE_ENTER) {

            if (adapter.activity.editingPosition != -1) {

                if ((adapter.activity.editText != null)
                        && adapter.activity.editText
                        .isFocusable()) {

                    // The label is overwritten first, so the value sent is the committed text.
                    adapter.activity.items.get(adapter.activity.editingPosition)
                        .label = adapter.activity.items
                                .get(adapter.activity.editingPosition).text;

                    adapter.activity.sendItemValue(
                            adapter.activity.editingPosition,
                        adapter.activity.items.get(
                            adapter.activity.editingPosition).label);

                    adapter.activity.editText.clearFocus();

                    Log.d("--------", "TouchEvent position " + adapter.activity.editingPosition
                            + "focusable is false");
                }

            }
            // Cleared on every Enter release, even when nothing was committed, so the next touch
            // starts a fresh edit.
            adapter.activity.editingPosition = -1;

        } else {
            return false;
        }

        return true;
    }
}
