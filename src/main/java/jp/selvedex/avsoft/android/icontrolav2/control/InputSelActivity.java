/*
 * Shows the receiver's inputs for one zone as a list and sends a function command when a row is
 * tapped. On resume it reads the select mode from preferences and asks AvrController for the input
 * flags. A message 28 carrying those flags sets ready, and only then does a message 6 (the current
 * input) build the rows once: it drops inputs whose flag is 0 or that are unchecked, attaches the
 * adapter, starts a handler chain that queries every input name, and marks the current input.
 * Message 7 replies rename rows through setItemName. onPause clears ready and sets needsInit, so
 * the list is rebuilt after the next round of flags.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.Parameter;
import jp.selvedex.avsoft.android.icontrolav2.common.InputActivity;
import jp.selvedex.avsoft.android.icontrolav2.setting.SettingActivity;

public class InputSelActivity extends InputActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener
{
  private TextView titleView;
  private TextView nameView;
  /**
   * Read from preferences in onResume; the value 1 turns inputEnabled off.
   */
  private int selectMode;
  private ListView listView;
  private InputSelAdapter adapter = null;
  /**
   * True until the first message 6 after ready builds the rows; onPause sets it back so each
   * resume rebuilds.
   */
  private boolean needsInit = true;
  /**
   * List position of the row for the current input, found by updateSelection and passed to
   * setSelection.
   */
  private int selectedPosition = 0;
  /**
   * Indexed by input type; message 28 fills slots 0 to 33 with 0 or 1.
   */
  private int[] selectFlags;
  private Handler handler = null;
  /**
   * Rows in display order. removeItem and setItemName find rows here by their item index, not by
   * position.
   */
  List items;
  int zone = 0;
  /**
   * Message 6 is ignored until this is set by a complete message 28.
   */
  private boolean ready = false;
  boolean inputEnabled = true;
  private SharedPreferences prefs;
  /**
   * Item index of the current input, or -1 when inputType has no row mapping.
   */
  int selectedId = -1;
  /**
   * Input type from the most recent message 6.
   */
  int inputType;

  /**
   * Stores the new label and renames the first row with a matching index. The early return
   * compares references, so only the very same String object skips the update.
   */
  private void setItemName(int paramInt, String paramString)
  {
    if (inputLabels.get(Integer.valueOf(paramInt)) == paramString)
      return;
    inputLabels.put(Integer.valueOf(paramInt), paramString);
    for (int i = 0; ; i++)
    {
      if (i >= this.items.size())
        break;
      if (paramInt != ((InputSelItemView)this.items.get(i)).getIndex())
        continue;
      ((InputSelItemView)this.items.get(i)).setName(paramString);
      break;
    }
  }

  /**
   * Removes the first row with the given item index; does nothing when no row matches.
   */
  private void removeItem(int paramInt)
  {
    for (int j = 0; ; j++)
    {
      if (j >= this.items.size())
        return;
      if (paramInt != ((InputSelItemView)this.items.get(j)).getIndex())
        continue;
      this.items.remove(j);
      return;
    }
  }

  /**
   * Maps inputType to an item index, using the same pairs that onItemClick reverses. For example,
   * inputType 25 gives 2130837889; if that row sits at position 2, its icon is shown and
   * selectedPosition becomes 2.
   */
  public final void updateSelection()
  {
    switch (this.inputType)
    {
    case 33:
      this.selectedId = 2130837888;
      break;
    case 25:
      this.selectedId = 2130837889;
      break;
    case 1:
      this.selectedId = 2130837890;
      break;
    case 0:
      this.selectedId = 2130837905;
      break;
    case 2:
      this.selectedId = 2130837913;
      break;
    case 3:
      this.selectedId = 2130837911;
      break;
    case 19:
      this.selectedId = 2130837896;
      break;
    case 20:
      this.selectedId = 2130837897;
      break;
    case 21:
      this.selectedId = 2130837898;
      break;
    case 22:
      this.selectedId = 2130837899;
      break;
    case 23:
      this.selectedId = 2130837900;
      break;
    case 24:
      this.selectedId = 2130837901;
      break;
    case 26:
      this.selectedId = 2130837902;
      break;
    case 12:
      this.selectedId = 2130837904;
      break;
    case 17:
      this.selectedId = 2130837903;
      break;
    case 27:
      this.selectedId = 2130837910;
      break;
    case 4:
      this.selectedId = 2130837892;
      break;
    case 15:
      this.selectedId = 2130837893;
      break;
    case 5:
      this.selectedId = 2130837914;
      break;
    case 10:
      this.selectedId = 2130837915;
      break;
    case 14:
      this.selectedId = 2130837916;
      break;
    default:
      this.selectedId = -1;
    }
    // An unmapped type leaves the icons and selectedPosition as they were.
    if (this.selectedId != -1)
    {
      // Hides every icon first, so only one row shows it. This loop reads rows through the
      // adapter, so it may run only after the adapter has been built.
      for (int i = 0; ; i++)
      {
        if (i >= this.items.size())
          break;
        ((InputSelItemView)this.adapter.getItem(i)).setIconVisible(false);
      }
      for (int j = 0; ; j++)
      {
        if (j >= this.items.size())
          break;
        if (this.selectedId != ((InputSelItemView)this.items.get(j)).getIndex())
          continue;
        this.selectedPosition = j;
        ((InputSelItemView)this.items.get(j)).setIconVisible(true);
        break;
      }
    }
    // Runs even when selectedId is -1, setting the name view from whatever inputLabels holds under
    // -1.
    this.nameView.setText((CharSequence)inputLabels.get(Integer.valueOf(this.selectedId)));
  }

  @Override
  public final void onMessage(Message paramMessage)
  {
    // Availability string. The first 34 characters are read, so index i holds the flag for input
    // type i; a shorter string is dropped. The current input is queried and ready is set only
    // after every flag is stored.
    if (paramMessage.what == 28)
    {
      Parameter localParameter2 = (Parameter)paramMessage.obj;
      if ((localParameter2.label != null) && (localParameter2.label.length() >= 34))
      {
        // Each character is a '0'/'1' flag telling whether that input is available
        char[] arrayOfChar = localParameter2.label.toCharArray();
        for (int i = 0; ; i++)
        {
          if (i >= 34)
          {
            AvrController.getInstance().queryInputSource(this.zone);
            this.ready = true;
            break;
          }
          this.selectFlags[i] = (arrayOfChar[i] - '0');
        }
      }
    }
    else if (paramMessage.what == 6)
    {
      // Without ready, selectFlags may still be partly unfilled, so the current input is not acted
      // on.
      if (this.ready)
      {
        Parameter localParameter1 = (Parameter)paramMessage.obj;
        this.inputType = localParameter1.value;
        // Only the first message 6 after ready builds the rows; later ones only move the selection
        // marker.
        if (this.needsInit)
        {
          this.needsInit = false;
          // Clears rows left from an earlier build before rows are created again.
          if (!this.items.isEmpty())
            this.items.clear();
          // A row is created for every entry of inputList, in that order, and the filtering
          // happens after the loop ends.
          for (int j = 0; ; j++)
          {
            if (j >= inputList.size())
            {
              // Drop inputs the receiver lacks or the user has hidden
              if ((this.selectFlags[33] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837888))).booleanValue()))
                removeItem(2130837888);
              if ((this.selectFlags[25] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837889))).booleanValue()))
                removeItem(2130837889);
              if ((this.selectFlags[1] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837890))).booleanValue()))
                removeItem(2130837890);
              if ((this.selectFlags[3] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837911))).booleanValue()))
                removeItem(2130837911);
              if ((this.selectFlags[4] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837892))).booleanValue()))
                removeItem(2130837892);
              if ((this.selectFlags[15] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837893))).booleanValue()))
                removeItem(2130837893);
              if ((this.selectFlags[19] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837896))).booleanValue()))
                removeItem(2130837896);
              if ((this.selectFlags[20] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837897))).booleanValue()))
                removeItem(2130837897);
              if ((this.selectFlags[21] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837898))).booleanValue()))
                removeItem(2130837898);
              if ((this.selectFlags[22] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837899))).booleanValue()))
                removeItem(2130837899);
              if ((this.selectFlags[23] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837900))).booleanValue()))
                removeItem(2130837900);
              if ((this.selectFlags[24] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837901))).booleanValue()))
                removeItem(2130837901);
              if ((this.selectFlags[26] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837902))).booleanValue()))
                removeItem(2130837902);
              if ((this.selectFlags[17] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837903))).booleanValue()))
                removeItem(2130837903);
              if ((this.selectFlags[12] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837904))).booleanValue()))
                removeItem(2130837904);
              if ((this.selectFlags[0] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837905))).booleanValue()))
                removeItem(2130837905);
              if ((this.selectFlags[27] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837910))).booleanValue()))
                removeItem(2130837910);
              if ((this.selectFlags[2] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837913))).booleanValue()))
                removeItem(2130837913);
              if ((this.selectFlags[5] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837914))).booleanValue()))
                removeItem(2130837914);
              if ((this.selectFlags[10] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837915))).booleanValue()))
                removeItem(2130837915);
              if ((this.selectFlags[14] == 0) || (!((Boolean)inputChecked.get(Integer.valueOf(2130837916))).booleanValue()))
                removeItem(2130837916);
              // The adapter is created only after filtering, so it sees the final row set.
              this.adapter = new InputSelAdapter(this);
              this.listView.setAdapter(this.adapter);
              this.listView.setOnItemClickListener(this);
              // Starts the name-query chain that handleMessage continues, with the first query 18
              // ms later.
              this.handler.sendMessageDelayed(this.handler.obtainMessage(this.pendingIndex), 18L);
              // updateSelection must follow the adapter, because its icon loop goes through the
              // adapter; setSelection then scrolls to the position it found.
              updateSelection();
              this.listView.setSelection(this.selectedPosition);
              return;
            }
            this.items.add(new InputSelItemView(this, this, ((Integer)inputList.get(j)).intValue()));
          }
        }
        updateSelection();
      }
    }
    else if (paramMessage.what == 7)
    {
      // The reply carries an input type in value and its name in text; types with no case are
      // ignored, but the adapter is still notified.
      Parameter localParameter = (Parameter)paramMessage.obj;
      if (localParameter != null)
      {
        int i = localParameter.value;
        String str = localParameter.text;
        switch (i)
        {
        default:
          break;
        case 33:
          setItemName(2130837888, str);
          break;
        case 25:
          setItemName(2130837889, str);
          break;
        case 1:
          setItemName(2130837890, str);
          break;
        case 3:
          setItemName(2130837911, str);
          break;
        case 19:
          setItemName(2130837896, str);
          break;
        case 20:
          setItemName(2130837897, str);
          break;
        case 21:
          setItemName(2130837898, str);
          break;
        case 22:
          setItemName(2130837899, str);
          break;
        case 23:
          setItemName(2130837900, str);
          break;
        case 24:
          setItemName(2130837901, str);
          break;
        case 26:
          setItemName(2130837902, str);
          break;
        case 12:
          setItemName(2130837904, str);
          break;
        case 17:
          setItemName(2130837903, str);
          break;
        case 0:
          setItemName(2130837905, str);
          break;
        case 27:
          setItemName(2130837910, str);
          break;
        case 4:
          setItemName(2130837892, str);
          break;
        case 15:
          setItemName(2130837893, str);
          break;
        case 5:
          setItemName(2130837914, str);
          break;
        case 10:
          setItemName(2130837915, str);
          break;
        case 14:
          setItemName(2130837916, str);
          break;
        case 2:
          setItemName(2130837913, str);
        }
        // The adapter is null until the first build; the name is still kept in inputLabels by
        // setItemName.
        if (this.adapter != null)
          this.adapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  protected final boolean onBackClicked()
  {
    setTransitionType(3);
    finishWithAnimation();
    return true;
  }

  @Override
  protected final boolean onSettingClicked()
  {
    setTransitionType(3);
    navigateTo(SettingActivity.class);
    return true;
  }

  /**
   * Each pendingIndex message queries the name for inputSourceCodes[currentIndex] and schedules
   * the next query 18 ms later; with 3 codes this gives three queries spaced by that delay. After
   * the last code, currentIndex returns to 0 so the next build starts from the first code. Returns
   * true only for this message.
   */
  @Override
  public boolean handleMessage(Message paramMessage)
  {
    boolean bool = false;
    if (paramMessage.what == this.pendingIndex)
    {
      // Query one input source per tick until all have been sent
      AvrController.getInstance().queryInputName(inputSourceCodes[this.currentIndex]);
      this.currentIndex = (1 + this.currentIndex);
      if (this.currentIndex < inputSourceCodes.length)
      {
        this.handler.sendMessageDelayed(this.handler.obtainMessage(this.pendingIndex), 18L);
      }
      else
      {
        this.handler.removeMessages(this.pendingIndex);
        this.currentIndex = 0;
      }
      bool = true;
    }
    return bool;
  }

  @Override
  public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt)
  {
  }

  @Override
  public void onClick(View paramView)
  {
    super.onClick(paramView);
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    initLayout(2130903050, "INPUT SELECT");
    setLayoutMode(1);
    this.zone = ControlActivity.getZone();
    // Has 35 slots, while message 28 fills only the first 34.
    this.selectFlags = new int[35];
    this.titleView = ((TextView)findViewById(2131099794));
    this.nameView = ((TextView)findViewById(2131099793));
    this.listView = ((ListView)findViewById(2131099795));
    this.items = new ArrayList();
    // The handler passes its messages to handleMessage on this thread.
    this.handler = new Handler(this);
  }

  /**
   * Sends the input type that belongs to the tapped row's item index, for the current zone. Each
   * case is the reverse of updateSelection's mapping; a row whose index has no case sends nothing.
   */
  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    switch (((InputSelItemView)this.adapter.getItem(paramInt)).getIndex())
    {
    default:
      break;
    case 2130837905:
      AvrController.getInstance().sendFunctionCommand(0, this.zone);
      break;
    case 2130837890:
      AvrController.getInstance().sendFunctionCommand(1, this.zone);
      break;
    case 2130837888:
      AvrController.getInstance().sendFunctionCommand(33, this.zone);
      break;
    case 2130837889:
      AvrController.getInstance().sendFunctionCommand(25, this.zone);
      break;
    case 2130837911:
      AvrController.getInstance().sendFunctionCommand(3, this.zone);
      break;
    case 2130837913:
      AvrController.getInstance().sendFunctionCommand(2, this.zone);
      break;
    case 2130837892:
      AvrController.getInstance().sendFunctionCommand(4, this.zone);
      break;
    case 2130837896:
      AvrController.getInstance().sendFunctionCommand(19, this.zone);
      break;
    case 2130837897:
      AvrController.getInstance().sendFunctionCommand(20, this.zone);
      break;
    case 2130837898:
      AvrController.getInstance().sendFunctionCommand(21, this.zone);
      break;
    case 2130837899:
      AvrController.getInstance().sendFunctionCommand(22, this.zone);
      break;
    case 2130837900:
      AvrController.getInstance().sendFunctionCommand(23, this.zone);
      break;
    case 2130837901:
      AvrController.getInstance().sendFunctionCommand(24, this.zone);
      break;
    case 2130837902:
      AvrController.getInstance().sendFunctionCommand(26, this.zone);
      break;
    case 2130837903:
      AvrController.getInstance().sendFunctionCommand(17, this.zone);
      break;
    case 2130837893:
      AvrController.getInstance().sendFunctionCommand(15, this.zone);
      break;
    case 2130837904:
      AvrController.getInstance().sendFunctionCommand(12, this.zone);
      break;
    case 2130837910:
      AvrController.getInstance().sendFunctionCommand(27, this.zone);
      break;
    case 2130837914:
      AvrController.getInstance().sendFunctionCommand(5, this.zone);
      break;
    case 2130837915:
      AvrController.getInstance().sendFunctionCommand(10, this.zone);
      break;
    case 2130837916:
      AvrController.getInstance().sendFunctionCommand(14, this.zone);
      break;
    }
  }

  /**
   * The back key goes through onBackClicked, so it gets the same transition as the back button.
   */
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool;
    if (paramInt == KeyEvent.KEYCODE_BACK)
      bool = onBackClicked();
    else
      bool = super.onKeyDown(paramInt, paramKeyEvent);
    return bool;
  }

  /**
   * Clearing ready makes message 6 wait for fresh flags, and needsInit forces the rows to be
   * rebuilt.
   */
  @Override
  public void onPause()
  {
    super.onPause();
    this.ready = false;
    this.needsInit = true;
    this.inputEnabled = true;
  }

  /**
   * Demo mode reads its select mode from a separate preference key. The flag query sent here leads
   * to message 28, which begins the build.
   */
  @Override
  public void onResume()
  {
    super.onResume();
    this.prefs = getSharedPreferences("CONNECTINFO", MODE_PRIVATE);
    if (!AvrController.getInstance().isDemoMode())
      this.selectMode = this.prefs.getInt("SelectMode", 0);
    else
      this.selectMode = this.prefs.getInt("SelectModeDemo", 0);
    if (this.selectMode == 1)
      this.inputEnabled = false;
    else
      this.inputEnabled = true;
    AvrController.getInstance().queryInputFlags(this.zone);
    // Zones other than 1, 2 and 3 leave the title unchanged.
    switch (this.zone)
    {
    default:
      break;
    case 3:
      this.titleView.setText("Zone3");
      break;
    case 2:
      this.titleView.setText("Zone2");
      break;
    case 1:
      this.titleView.setText("Main");
      break;
    }
  }

  /**
   * BdpBackTarget.screen is set to 1 before navigating.
   */
  public final void openBdpScreen()
  {
    setTransitionType(3);
    BdpBackTarget.screen = 1;
    // A lastBdpScreen of 1 opens the menu screen. Any other value opens the play screen.
    switch (this.lastBdpScreen)
    {
    default:
      navigateTo(BdpPlayActivity.class);
      return;
    case 1:
    }
    navigateTo(BdpMenuActivity.class);
  }

  /**
   * The three list openers differ only in the value passed to ItemMessageActivity under
   * InputSelItem: 12, 13 or 21.
   */
  public final void openNetworkList()
  {
    setTransitionType(4);
    navigateWithExtra(ItemMessageActivity.class, "InputSelItem", 12);
  }

  public final void openIpodUsbList()
  {
    setTransitionType(4);
    navigateWithExtra(ItemMessageActivity.class, "InputSelItem", 13);
  }

  public final void openTuner()
  {
    setTransitionType(4);
    navigateTo(InputTunerActivity.class);
  }

  public final void openSiriusList()
  {
    setTransitionType(4);
    navigateWithExtra(ItemMessageActivity.class, "InputSelItem", 21);
  }
}
