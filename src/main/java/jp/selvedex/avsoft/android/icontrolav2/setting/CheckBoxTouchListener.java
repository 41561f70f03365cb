package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

/**
 * CheckBoxTouchListener.
 */
final class CheckBoxTouchListener implements View.OnTouchListener {

    /** Adapter. */
    private InputListAdapter adapter;

    /**
     * CheckBoxTouchListener.
     * @param inputListAdapter Adapter
     */
    CheckBoxTouchListener(InputListAdapter inputListAdapter) {
        adapter = inputListAdapter;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (v != null && event.getAction() == MotionEvent.ACTION_UP) {

                // The toggle is done here and the touch is consumed, so the box's own click
                // handling never runs. The state goes to the item and to the static map, keyed by
                // the image id. A cancelled touch (the list took it for a scroll) toggles nothing.
                int position = adapter.activity.listView
                    .getPositionForView(v);

                ((CheckBox) v).toggle();
                adapter.activity.items.get(position).checked = ((CheckBox) v)
                    .isChecked();
                InputEditActivity.inputChecked.put(adapter.activity.items.get(position).index,
                        adapter.activity.items.get(position).checked);
            }

            return true;

        default:
            return false;
        }
    }
}
