/*
 * On any touch it receives, it drops focus from the last touched name field and discards that
 * row's unsaved text by copying its label back. It then marks no row as edited (-1) and hands the
 * event to the list, whose result decides whether the touch is consumed.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.view.MotionEvent;
import android.view.View;

/**
 * EditTextTouchListener.
 */
final class EditFocusTouchListener implements View.OnTouchListener {

    /** activity. */
    private InputEditActivity activity;

    /** Constructor.
     * @param inputEditActivity InputEditActivity
     */
    EditFocusTouchListener(InputEditActivity inputEditActivity) {
        activity = inputEditActivity;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (activity.editText != null) {
            activity.editText.clearFocus();
            activity.editText.setSelected(false);

            if (activity.editingPosition != -1) {
                activity.items.get(activity.editingPosition).text = activity.items.get(activity.editingPosition).label;
                activity.editText.setText(activity.items.get(activity.editingPosition).label);
                activity.editingPosition = -1;
            }
        }

        return activity.listView.onTouchEvent(event);
    }

}
