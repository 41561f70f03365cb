/*
 * Tracks when the input list's hold starts and ends. While holding, InputListAdapter.getView keeps
 * each row's typed text. On release, every row's text is reset to its label and the tracked field
 * loses focus. Any row under edit has its field restored and is marked as not edited (-1).
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.util.Log;

import jp.selvedex.avsoft.android.icontrolav2.custom.HoldListener;

/**
 * EditModeListener.
 */
final class EditModeListener implements HoldListener {

    /** activity. */
    private InputEditActivity activity;

    /** constructor.
     * @param inputEditActivity activity
     */
    EditModeListener(InputEditActivity inputEditActivity) {
        activity = inputEditActivity;
    }

    /** {@inheritDoc} */
    @Override
    public final void onHoldChanged(boolean isHolding) {
        activity.holding = isHolding;

        if (!isHolding) {
            // The adapter is built on items, so its count bounds the same list indexed here.
            for (int index = 0; index < activity.adapter.getCount(); index++) {
                activity.items.get(index).text = activity.items.get(index).label;
            }
            if (activity.editText != null) {
                activity.editText.clearFocus();

                if (activity.editingPosition != -1) {
                    activity.editText.setText(activity.items.get(activity.editingPosition).label);
                    activity.editingPosition = -1;
                }
                Log.d("--------", "List OnTouchEvent position " + activity.editingPosition + "focusable is false");
                activity.editingPosition = -1;
            }
        }
    }
}
