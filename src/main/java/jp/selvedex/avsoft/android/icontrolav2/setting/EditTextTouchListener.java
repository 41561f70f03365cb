/*
 * Tracks which name field in the input list is being edited. The field handles the touch first.
 * Only a press it consumes switches editing to its row, after any other tracked field loses focus
 * and its row's unsaved text is replaced by the label.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * EditTextTouchListener.
 */
final class EditTextTouchListener implements View.OnTouchListener {
    /** Adapter. */
    private InputListAdapter adapter;

    /**
     * EditTextTouchListener.
     * @param inputListAdapter Adapter
     */
    EditTextTouchListener(InputListAdapter inputListAdapter) {
        adapter = inputListAdapter;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The field's own handling runs first so it can take focus. Its result is returned
        // unchanged, so an unconsumed press falls through to the list.
        boolean ret = view.onTouchEvent(event);

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            if (ret) {

                if (adapter.activity.editText != null) {
                    if (!view.equals(adapter.activity.editText)) {
                        adapter.activity.editText.clearFocus();

                        // -1 marks that no row is being edited, so there is no text to revert.
                        if (adapter.activity.editingPosition != -1) {
                            adapter.activity.items.get(adapter.activity.editingPosition).text = adapter.activity.items
                                .get(adapter.activity.editingPosition).label;
                            adapter.activity.editText.setText(adapter.activity.items.get(
                                adapter.activity.editingPosition).label);
                        }

                        Log.d("--------", "TouchEvent position " + adapter.activity.editingPosition
                                + "focusable is false");
                    }

                }
                // Recorded even when the same field is pressed again; in that case its edit was
                // left as is.
                adapter.activity.editingPosition = adapter.activity.listView
                    .getPositionForView(view);
                adapter.activity.editText = (EditText) view;
                Log.d("--------", "TouchEvent position " + adapter.activity.editingPosition
                        + "focusable is true");
            }
            break;

        default:
            // Do nothing.
            break;
        }

        return ret;
    }

}
