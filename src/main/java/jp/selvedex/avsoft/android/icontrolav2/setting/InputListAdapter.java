/*
 * Builds each row of the input edit list from the activity's items: an editable name field, an
 * image, a check box and an overlay shown when locked. The row being dragged is hidden. One set of
 * listener and filter instances serves every row and reaches shared state through the
 * package-visible activity field, where editingPosition, editText, holding and items live. Which
 * text a field shows depends on holding, and the row at editingPosition regains focus when its
 * view is reused.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import jp.selvedex.avsoft.android.icontrolav2.R;

/**
 * InputListAdapter.
 */
final class InputListAdapter extends ArrayAdapter<InputItemView> {

    /** Activity. */
    final InputEditActivity activity;

    /** True while the items are locked against editing. */
    private boolean readOnly = false;

    /** EditText TextWatcher. */
    private TextWatcher tw = new InputEditTextWatcher(this);

    /** CheckBox touch listener. */
    private View.OnTouchListener checkBoxTouchListener = new CheckBoxTouchListener(this);

    /** EditText touch listener. */
    private View.OnTouchListener editTouchListener = new EditTextTouchListener(this);

    /** on key listenr. */
    private View.OnKeyListener keyListener = new NameEnterKeyListener(this);

    /** allowed char filter. */
    private InputFilter allowedCharFilter = new AllowedCharFilter(this);

    /** Text filters. */
    private InputFilter[] inputFilters = new InputFilter[] {
            new InputFilter.LengthFilter(14), allowedCharFilter
    };

    /**
     * InputListAdapter.
     * 
     * @param inputEditActivity
     *            InputEditActivity
     */
    InputListAdapter(InputEditActivity inputEditActivity) {
        // The adapter is backed by the activity's items list itself, so remove and insert on the
        // adapter change the list that the listeners index by position.
        super(inputEditActivity, R.layout.activity_input_edit_item, inputEditActivity.items);
        activity = inputEditActivity;
    }

    /**
     * Locks or unlocks the items against editing.
     * 
     * @param isReadOnly
     *            true : not editable, false : editable.
     */
    public final void setReadOnly(boolean isReadOnly) {
        this.readOnly = isReadOnly;
    }

    /** {@inheritDoc} */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        EditText editText;
        // A reused row already carries the touch listener, input type and filters set when it was
        // inflated, so only per-position state is redone.
        if (convertView != null) {
            editText = (EditText) convertView.findViewById(R.id.input_activity_edit_input);
            view = convertView;

            // Detached before the text is replaced below and added back afterwards, so the watcher
            // sees typing but not the text this method sets.
            editText.removeTextChangedListener(tw);

            // Views are recycled while scrolling, so the field now showing editingPosition takes
            // focus back and becomes the tracked field.
            if (position == activity.editingPosition) {
                Log.d("--------", "GetView position " + position + "focusable is true");
                editText.requestFocus();
                activity.editText = editText;
            } else {
                editText.clearFocus();
                Log.d("--------", "GetView position " + position + "focusable is false");
            }
        } else {
            view = activity.getLayoutInflater().inflate(
                R.layout.activity_input_edit_item, parent, false);
            editText = (EditText) view.findViewById(R.id.input_activity_edit_input);
            editText.setOnTouchListener(editTouchListener);
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            // At most 14 characters, then the allowed-character check.
            editText.setFilters(inputFilters);
        }

        editText.setOnKeyListener(keyListener);

        // Typed text is kept only while holding and non-empty; otherwise it is reset to the label.
        // Example: holding with text "ab" shows "ab". Not holding, or with empty text, the label
        // is shown and stored.
        if (!(activity.holding
                && (activity.items.get(position).text.length() != 0))) {
            activity.items.get(position).text = activity.items.get(
                position).label;
            editText.setText(activity.items.get(position).label);
        } else {
            // Keep the text being edited.
            editText.setText(activity.items.get(position).text);
        }

        if (editText.isFocused() && ((editText.getText().length() > 0))) {
            editText.setSelection(editText.getText().length());
        }

        editText.addTextChangedListener(tw);

        // Set image.
        ((ImageView) view.findViewById(R.id.input_activity_img_input))
            .setImageResource(activity.items.get(position).index);

        // Set check state.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.input_activity_check_compact_mode);
        // Shows the stored state. CheckBoxTouchListener toggles it and writes it back under the
        // item index, which is also the image resource id set above.
        checkBox.setChecked(activity.items.get(position).checked);

        checkBox.setOnTouchListener(checkBoxTouchListener);

        // If it's editing, avoid touching.
        if (readOnly) {
            // While locked, the overlay is shown and both inputs are disabled.
            view.findViewById(R.id.input_activity_grabbing_overlay)
                .setVisibility(View.VISIBLE);
            checkBox.setEnabled(false);
            editText.setEnabled(false);
        } else {
            view.findViewById(R.id.input_activity_grabbing_overlay)
                .setVisibility(View.INVISIBLE);
            checkBox.setEnabled(true);
            editText.setEnabled(true);
        }

        // Hide the row that is being dragged.
        if (activity.listView.isDragging() && (position == activity.listView.getDragPosition())) {
            // Hidden rather than removed, so the list keeps the slot at the drag position. Every
            // other row is made visible again in case a reused view was hidden.
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
