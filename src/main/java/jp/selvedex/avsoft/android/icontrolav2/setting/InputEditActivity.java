/*
 * Lets the user rename and reorder the receiver's inputs. onCreate prepares the layouts and list
 * listeners and requests the input flags. The reply, message 28, is a digit string stored in
 * statusValues; it rebuilds the list, dropping each input whose flag is 0. Each rebuild starts a
 * handler chain that queries every input's name and zone 18 ms apart, and the name replies
 * (message 7) update the stored labels. The settings button toggles edit mode. Leaving it that way
 * writes the dragged order into inputList and saves it, while back leaves edit mode and rebuilds
 * the list from inputList, discarding the drag.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.common.InputActivity;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.Parameter;
import jp.selvedex.avsoft.android.icontrolav2.custom.TouchListView;

/**
 * This class used to manage the detailed Input setting page.
 * which includes the display Input name, displays its name, and
 * changes its name, etc.
 */
public class InputEditActivity extends InputActivity {

    /**
     * Filled from the flag string in onMessage and read by rebuildList; it must be allocated
     * before the first flag message arrives, which onCreate does.
     */
    private int[] statusValues; /**<Array that storing the status Values*/

    /**
     * hideKeyboard skips its call while this is null.
     */
    EditText editText = null; /**<EditText instance*/
    TouchListView listView; /**<List View instance*/
    /**
     * The rows currently shown; rebuildList recreates them from inputList each time.
     */
    List<InputItemView> items; /**<List to store the Input items*/

    /**
     * The list view sits in exactly one of these two layouts at a time: normalLayout outside edit
     * mode and editLayout while editing.
     */
    private RelativeLayout normalLayout = null; /**<RelativeLayout in Normal mode*/
    private RelativeLayout editLayout = null; /**<Relative Layout in Edit mode*/
    private boolean editing = false; /**<State to show whether Edit mode is enabled*/

    /**
     * Created in onCreate with this activity as its callback, so the delayed query messages arrive
     * in handleMessage.
     */
    private Handler handler = null; /**<Handler for thread management*/
    InputListAdapter adapter = null; /**<Input List Adapter instance*/

    Toast toast = null; /**<Toast warning to user instance*/
    /**
     * Position of the row whose name is being edited; -1 when none.
     */
    int editingPosition = -1;

    /**
     * change the background to normal mode or edit mode.
     * @param mode <br>
     *         true means edit mode<br>
     *         false means normal mode<br>
     */
    private void setEditMode(boolean mode) {
        this.editing = mode;
        TextView input = getInputView();
        TextView status = getStatusView();
        // In edit mode both title-bar views lose their backgrounds and act as text buttons for
        // complete and reorder. Normal mode restores the title drawable, clears the input text,
        // and labels the status view edit.
        if (mode) {
            input.setBackgroundResource(0);
            input.setText(R.string.complete);
            status.setBackgroundResource(0);
            status.setText(R.string.reorder);
        } else {
            input.setBackgroundResource(R.drawable.title);
            input.setText("");
            status.setBackgroundResource(0);
            status.setText(R.string.edit);
        }
    }

    boolean holding = false;

    /**
     * Update the stored name of an Input item.
     * @param index Value index
     * @param value Value to be updated.
     */
    private void updateValue(int index, String value) {
        if (this.inputLabels.get(index) != value) {
            this.inputLabels.put(index, value);
            // Only the first row with this index is relabelled; if rebuildList dropped that input,
            // no row matches and only inputLabels changes.
            for (int i = 0; i < this.items.size(); i++) {
                if (index == this.items.get(i).index) {
                    this.items.get(i).label = value;
                    return;
                }
            }
        }
    }

    /**
     * Remove the Input item from Input list.
     * @param index Index of Input item to be removed.
     */
    private void removeItem(int index) {
        // Only the first row with this index is removed; an index that is not in the list changes
        // nothing.
        for (int i = 0; i < this.items.size(); i++) {

            if (index == this.items.get(i).index) {

                this.items.remove(i);
                break;
            }
        }
    }

    /**
    * Hide the Keyboard.
    */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an editText there is no window token to close the keyboard for, so nothing
        // happens.
        if (this.editText != null) {
            Log.d("InputEditActivity", "Input ShowSoftKeyBoard(false)");
            inputManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        }
    }

    /**
     * Rebuild the whole Input list.
     */
    private void rebuildList() {

        // Rows are always recreated from inputList, so any order dragged but not saved in items is
        // lost.
        if (!this.items.isEmpty()) {
            this.items.clear();
        }
        for (int i = 0; i < this.inputList.size(); i++) {
            this.items.add(new InputItemView(InputEditActivity.this, this, this.inputList.get(i)));
        }
        // Drop the inputs the receiver reports as unavailable.
        if (this.statusValues[33] == 0)
            removeItem(2130837888);
        if (this.statusValues[25] == 0)
            removeItem(2130837889);
        if (this.statusValues[1] == 0)
            removeItem(2130837890);
        if (this.statusValues[3] == 0)
            removeItem(2130837911);
        if (this.statusValues[4] == 0)
            removeItem(2130837892);
        if (this.statusValues[15] == 0)
            removeItem(2130837893);
        if (this.statusValues[19] == 0)
            removeItem(2130837896);
        if (this.statusValues[20] == 0)
            removeItem(2130837897);
        if (this.statusValues[21] == 0)
            removeItem(2130837898);
        if (this.statusValues[22] == 0)
            removeItem(2130837899);
        if (this.statusValues[23] == 0)
            removeItem(2130837900);
        if (this.statusValues[24] == 0)
            removeItem(2130837901);
        if (this.statusValues[26] == 0)
            removeItem(2130837902);
        if (this.statusValues[17] == 0)
            removeItem(2130837903);
        if (this.statusValues[12] == 0)
            removeItem(2130837904);
        if (this.statusValues[0] == 0)
            removeItem(2130837905);
        if (this.statusValues[27] == 0)
            removeItem(2130837910);
        if (this.statusValues[2] == 0)
            removeItem(2130837913);
        if (this.statusValues[5] == 0)
            removeItem(2130837914);
        if (this.statusValues[10] == 0)
            removeItem(2130837915);
        if (this.statusValues[14] == 0)
            removeItem(2130837916);

        // The adapter is created after filtering, so it only ever sees the remaining rows.
        this.adapter = new InputListAdapter(this);
        this.listView.setAdapter(adapter);
        // Starts the query chain: message pendingIndex arrives in handleMessage after 18 ms and
        // queries the input at currentIndex.
        this.handler.sendMessageDelayed(handler.obtainMessage(this.pendingIndex),
                18L);
    }

    /** {@inheritDoc} */
    @Override
    public final void onMessage(Message msg) {
        String label;
        // Message 28 carries the flag string in Parameter.label; message 7 carries one input's
        // name in text, with its receiver number in value.
        if (msg.what == 28) {
            Parameter valueStruct = (Parameter) msg.obj;
            label = valueStruct.label;
            if (label != null && label.length() >= 34) {
                // The label must hold at least 34 characters, each a digit; a shorter label is
                // dropped. For example "1" becomes 1 and "0" becomes 0.
                char[] values = label.toCharArray();
                for (int i = 0; i < 34; i++) {
                    this.statusValues[i] = values[i] - '0'; // convert to int number.
                }
                // Every accepted flag string rebuilds the list, and so also restarts the name
                // query chain.
                rebuildList();
            }
        } else if (msg.what == 7) {
            Parameter valueStruct = (Parameter) msg.obj;
            if (valueStruct != null) {
                int index = valueStruct.value;
                String text = valueStruct.text;
                // Each case pairs a receiver number with the item index that rebuildList links to
                // the same statusValues position, for example 33 with 2130837888. Numbers without
                // a case are ignored.
                switch (index) {
                    case 0:
                        updateValue(2130837905, text);
                        break;
                    case 1:
                        updateValue(2130837890, text);
                        break;
                    case 2:
                        updateValue(2130837913, text);
                        break;
                    case 3:
                        updateValue(2130837911, text);
                        break;
                    case 4:
                        updateValue(2130837892, text);
                        break;
                    case 5:
                        updateValue(2130837914, text);
                        break;
                    case 10:
                        updateValue(2130837915, text);
                        break;
                    case 12:
                        updateValue(2130837904, text);
                        break;
                    case 14:
                        updateValue(2130837916, text);
                        break;
                    case 15:
                        updateValue(2130837893, text);
                        break;
                    case 17:
                        updateValue(2130837903, text);
                        break;
                    case 19:
                        updateValue(2130837896, text);
                        break;
                    case 20:
                        updateValue(2130837897, text);
                        break;
                    case 21:
                        updateValue(2130837898, text);
                        break;
                    case 22:
                        updateValue(2130837899, text);
                        break;
                    case 23:
                        updateValue(2130837900, text);
                        break;
                    case 24:
                        updateValue(2130837901, text);
                        break;
                    case 25:
                        updateValue(2130837889, text);
                        break;
                    case 26:
                        updateValue(2130837902, text);
                        break;
                    case 27:
                        updateValue(2130837910, text);
                        break;
                    case 33:
                        updateValue(2130837888, text);
                        break;
                    default:
                        break;
                }
                // The adapter stays null until the first flag message has built the list.
                if (this.adapter != null) {
                    this.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter closes the keyboard on key release. The event still goes through normal dispatch,
        // so the focused view receives it too.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            hideKeyboard();
        }
        return super.dispatchKeyEvent(event);
    }

    /** {@inheritDoc} */
    @Override
    protected final boolean onBackClicked() {
        // In edit mode, back turns dragging off, moves the list back to normalLayout, and rebuilds
        // it from inputList without saving the order. Outside edit mode the base class handles
        // back.
        if (this.editing) {
            this.adapter.setReadOnly(false);
            this.listView.setDragEnabled(false);
            this.adapter.notifyDataSetChanged();

            // The list is removed from editLayout before being added to normalLayout, because a
            // view can have only one parent at a time.
            this.editLayout.removeView(this.listView);
            this.normalLayout.addView(this.listView);

            rebuildList();
            setEditMode(false);
            return true;
        }
        return super.onBackClicked();
    }

    /** {@inheritDoc} */
    @Override
    public boolean handleMessage(Message msg) {
        boolean ret = false;

        // Each pendingIndex message queries the name and zone of inputSourceCodes[currentIndex],
        // then schedules the next one 18 ms later. For example, with three codes the queries run
        // for 0, 1 and 2, then currentIndex returns to 0 and the chain stops.
        if (msg.what == this.pendingIndex) {
            AvrController.getInstance().queryInputName(this.inputSourceCodes[this.currentIndex]);
            AvrController.getInstance().querySscZone(this.inputSourceCodes[this.currentIndex]);
            this.currentIndex++;
            if (this.currentIndex < this.inputSourceCodes.length) {
                this.handler.sendMessageDelayed(this.handler.obtainMessage(this.pendingIndex),
                        18L);
            } else {
                this.handler.removeMessages(this.pendingIndex);
                this.currentIndex = 0;
            }
            // Other messages return false, so the Handler falls back to its own handleMessage.
            ret = true;
        }
        return ret;
    }

    /**
     * Stores the edited name of the item at the position and sends it to the receiver.
     * @param position Position of the item in the list.
     * @param value New name of the item.
     */
    public final void sendItemValue(int position, String value) {
        // Record the changed value
        int index = this.adapter.getItem(position).index;
        // inputLabels must already hold an entry for this index, because equals is called on it.
        if (!this.inputLabels.get(index).equals(value)) {
            this.inputLabels.put(index, value);
        }

        // Maps the row's item index back to the receiver number, the reverse of the table in
        // onMessage; for example 2130837888 is sent as 33. An unmatched index is stored locally
        // but not sent.
        switch (this.adapter.getItem(position).index) {
            case 2130837888:
                AvrController.getInstance().sendInputName(value, 33);
                break;
            case 2130837889:
                AvrController.getInstance().sendInputName(value, 25);
                break;
            case 2130837890:
                AvrController.getInstance().sendInputName(value, 1);
                break;
            case 2130837892:
                AvrController.getInstance().sendInputName(value, 4);
                break;
            case 2130837893:
                AvrController.getInstance().sendInputName(value, 15);
                break;
            case 2130837896:
                AvrController.getInstance().sendInputName(value, 19);
                break;
            case 2130837897:
                AvrController.getInstance().sendInputName(value, 20);
                break;
            case 2130837898:
                AvrController.getInstance().sendInputName(value, 21);
                break;
            case 2130837899:
                AvrController.getInstance().sendInputName(value, 22);
                break;
            case 2130837900:
                AvrController.getInstance().sendInputName(value, 23);
                break;
            case 2130837901:
                AvrController.getInstance().sendInputName(value, 24);
                break;
            case 2130837902:
                AvrController.getInstance().sendInputName(value, 26);
                break;
            case 2130837903:
                AvrController.getInstance().sendInputName(value, 17);
                break;
            case 2130837904:
                AvrController.getInstance().sendInputName(value, 12);
                break;
            case 2130837905:
                AvrController.getInstance().sendInputName(value, 0);
                break;
            case 2130837910:
                AvrController.getInstance().sendInputName(value, 27);
                break;
            case 2130837911:
                AvrController.getInstance().sendInputName(value, 3);
                break;
            case 2130837913:
                AvrController.getInstance().sendInputName(value, 2);
                break;
            case 2130837914:
                AvrController.getInstance().sendInputName(value, 5);
                break;
            case 2130837915:
                AvrController.getInstance().sendInputName(value, 10);
                break;
            case 2130837916:
                AvrController.getInstance().sendInputName(value, 14);
                break;
            default:
                break;
        }
    }

    /** {@inheritDoc} */
    @Override
    protected final boolean onSettingClicked() {
        if (this.editing) {
            this.adapter.setReadOnly(false);
            this.listView.setDragEnabled(false);
            this.adapter.notifyDataSetChanged();

            this.editLayout.removeView(this.listView);
            this.normalLayout.addView(this.listView);

            // inputOrder becomes the shown rows' item indexes, in their current list order.
            if (!this.inputOrder.isEmpty()) {
                this.inputOrder.clear();
            }
            for (int i = 0; i < this.adapter.getCount(); i++) {
                this.inputOrder.add(this.adapter.getItem(i).index);
            }
            // Reorder the full input list to follow the order shown in the list view.
            this.selectedIndex = 0;
            // selectedIndex walks inputList, skipping inputs that are not shown, and places
            // inputOrder[i] in the next shown slot. For example, inputList [A,X,B,C] shown as
            // [C,A,B] gives [C,A,X,B].
            for (int i = 0; i < this.inputOrder.size(); i++) {
                for (; this.selectedIndex < this.inputList.size(); this.selectedIndex++) {
                    if (!this.inputOrder.contains(this.inputList.get(this.selectedIndex))) {
                        continue;
                    }

                    if (this.inputList.get(this.selectedIndex) != this.inputOrder.get(i)) {
                        int k = this.inputList.indexOf(this.inputOrder.get(i));
                        this.inputList.remove(k);
                        this.inputList.add(this.selectedIndex, this.inputOrder.get(i));
                    }
                    this.selectedIndex += 1;
                    break;
                }
            }

            // The reordered inputList is saved before leaving edit mode.
            saveInputList();
            setEditMode(false);
        } else if (this.adapter != null) {
            // Entering edit mode: the keyboard is closed and rows become draggable and read-only
            // for reordering. Before the receiver's input flags have built the list there is no
            // adapter, and the tap does nothing.
            hideKeyboard();
            this.adapter.setReadOnly(true);
            this.listView.setDragEnabled(true);
            this.adapter.notifyDataSetChanged();

            // The list is removed from normalLayout before being added to editLayout, because a
            // view can have only one parent at a time.
            this.normalLayout.removeView(this.listView);
            this.editLayout.addView(this.listView);
            setEditMode(true);
        }
        // The tap is reported as handled in every case, including when no adapter exists yet.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout(R.layout.input_edit, "Input Edit");
        getTitleView().setText(R.string.settings_input);

        // resize view when string too long.
        if (getTitleView().getText().toString().length() >= 12) {
            // For example, a title of 12 or more characters is set to 18 sp, while an 11-character
            // title keeps the layout's size.
            getTitleView().setTextSize(18.0f);
        }
        // onMessage writes the first 34 slots from the flag string.
        this.statusValues = new int[35];
        this.handler = new Handler(this);
        this.items = new ArrayList();
        this.normalLayout = ((RelativeLayout) findViewById(R.id.RelativeLayout_Single));
        this.editLayout = ((RelativeLayout) findViewById(R.id.RelativeLayout_Double));
        this.listView = ((TouchListView) findViewById(R.id.touch_listview));

        this.listView.setEditModeListener(new EditModeListener(this));
        this.listView.setItemMoveListener(new ItemMoveListener(this));
        this.listView.setOnTouchListener(new EditFocusTouchListener(this));

        setEditMode(false);
        // The reply comes back as message 28 in onMessage, which builds the list and the adapter.
        AvrController.getInstance().queryInputFlags(1);
        this.toast = Toast.makeText(this, R.string.updating_inputs, Toast.LENGTH_SHORT);
        // The toast is placed at the centre of the screen.
        this.toast.setGravity(Gravity.CENTER, 0, 0);
    }

    /** {@inheritDoc} */
    @Override
    protected void onPause() {
        if (this.toast != null) {
            this.toast.cancel();
        }
        // An active drag is stopped before pausing, so the list is not left in the middle of a
        // drag.
        if ((this.listView != null) && (this.editing)) {
            this.listView.stopDrag();
        }
        saveCheckedFlags();
        super.onPause();
    }
}
