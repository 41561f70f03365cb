/*
 * Moves an item within the input list's adapter on each move callback. The item at from is removed
 * and reinserted at to, clamped to the end; a from past the last item is ignored.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import jp.selvedex.avsoft.android.icontrolav2.custom.ItemMoveCallback;

/**
 * ItemMoveListener.
 */
final class ItemMoveListener implements ItemMoveCallback {

    /** activity. */
    private InputEditActivity activity;

    /** Constructor.
     * @param inputEditActivity activity
     */
    ItemMoveListener(InputEditActivity inputEditActivity) {
        activity = inputEditActivity;
    }

    /** {@inheritDoc} */
    @Override
    public final void onItemMove(int from, int to) {
        if (from < activity.adapter.getCount()) {
            InputItemView move = activity.adapter.getItem(from);

            activity.adapter.remove(move);
            // Clamped after removal. Example: with 5 items, moving from 1 to 5 leaves 4, so t is 4
            // and the item goes last.
            int t = (to > activity.adapter.getCount()) ? activity.adapter.getCount() : to;
            activity.adapter.insert(move, t);
        }
    }

}
