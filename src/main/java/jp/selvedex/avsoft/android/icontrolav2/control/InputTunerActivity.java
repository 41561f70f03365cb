/*
 * Shows the tuner presets as a fixed list of rows from A1 to G9 and fills in each row as preset
 * names arrive. onCreate builds placeholder rows, asks for the presets with queryTq, and posts a
 * 5-second timeout. The first message 25 swaps the visible layouts and cancels that timeout. A
 * message 6 whose input is not 2 returns to the input select screen. Row clicks and the timeout
 * action are handled by InputTunerItemClickListener and InputTunerRunnable.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.KeyValue;
import jp.selvedex.avsoft.android.icontrolav2.connection.Parameter;
import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.setting.SettingActivity;

public class InputTunerActivity extends BaseActivity
{
  static char firstLetter = 'A';
  private static char lastLetter = 'G';
  static short itemsPerLetter = 9;
  /**
   * Uses the fields declared above it, so it must stay below them: ('G' - 'A' + 1) * 9 = 63 rows.
   */
  private static int totalItems = (lastLetter - firstLetter + 1) * itemsPerLetter;
  static short firstNumber = 1;
  private static short numberWidth = 2;
  private ListView listView;
  List<String> items;
  private InputTunerAdapter adapter;
  private Handler timeoutHandler;
  private Runnable timeoutTask = new InputTunerRunnable(this);
  private AdapterView.OnItemClickListener itemClickListener = new InputTunerItemClickListener(this);

  /**
   * Modes 0, 1 and 2 close this screen; any other mode leaves it open.
   */
  @Override
  protected final void onModeSelected(int paramInt)
  {
    switch (paramInt)
    {
    default:
      return;
    case 0:
    case 1:
    case 2:
    }
    finish();
  }

  @Override
  public final void onMessage(Message paramMessage)
  {
    // Messages are dropped while the activity is switching screens.
    if ((paramMessage == null) || (isActivityChanging()))
      return;
    switch (paramMessage.what)
    {
    default:
      break;
    // Any current input other than 2 leaves this screen through onBackClicked.
    case 6:
      if (2 != ((Parameter)paramMessage.obj).value)
        onBackClicked();
      break;
    case 25:
      KeyValue localKeyValue = (KeyValue)paramMessage.obj;
      AppLog.logInfo("hjf InputTunerActivity OnMsgRx" + localKeyValue.key + " " + localKeyValue.value);
      if ((localKeyValue == null) || (localKeyValue.key == null) || (localKeyValue.value == null) || (this.items == null) || (this.listView == null))
        break;
      try
      {
        // Keys shorter than numberWidth are ignored. All digits after the letter are parsed, so
        // "A1" and the "A01" form that a recall sends land on the same row.
        if (numberWidth > localKeyValue.key.length())
          break;
        // Preset key is a letter and its number, e.g. "A1" or "A01"
        char c = localKeyValue.key.charAt(0);
        int j = Integer.parseInt(localKeyValue.key.substring(1));
        // Letter and number give the row. For example, "B3" gives (1) * 9 + 3 - 1 = 11, which is
        // the twelfth row. "H1" gives 63, which is outside the 63 rows and is ignored.
        int i = (c - firstLetter) * itemsPerLetter + j - firstNumber;
        if ((i >= 0) && (i < this.items.size()))
        {
          String str = new StringBuilder(String.valueOf(localKeyValue.key)).append(" ").append(localKeyValue.value).toString();
          // The row is rewritten and the adapter notified only when the text has changed.
          if ((this.adapter != null) && (!this.items.get(i).equals(str)))
          {
            this.items.set(i, str);
            this.adapter.notifyDataSetChanged();
          }
        }
      }
      catch (NumberFormatException localNumberFormatException)
      {
        AppLog.logError("hjf InputTunerActivity OnMsgRx NumberFormatException:" + localNumberFormatException.getMessage());
      }
      // First preset received: show the list and cancel the timeout
      if (this.timeoutHandler != null)
      {
        ((RelativeLayout)findViewById(2131099784)).setVisibility(4);
        ((FrameLayout)findViewById(2131099781)).setVisibility(0);
        // Setting the handler to null makes this block run only once, even after a bad number or
        // an out-of-range key.
        this.timeoutHandler.removeCallbacks(this.timeoutTask);
        this.timeoutHandler = null;
      }
      break;
    }
  }

  @Override
  protected final boolean onBackClicked()
  {
    // Returns to InputSelActivity and clears the screens above it.
    setTransitionType(5);
    navigateAndClearTop(InputSelActivity.class);
    return true;
  }

  @Override
  protected final boolean onSettingClicked()
  {
    setTransitionType(3);
    navigateAndFinish(SettingActivity.class);
    return true;
  }

  @Override
  protected final boolean onBackKeyPressed()
  {
    return onBackClicked();
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    initLayout(2130903047, "TUNER");
    setLayoutMode(3);
    this.listView = ((ListView)findViewById(2131099783));
    this.items = new ArrayList();
    // Row i gets letter 'A' + i / 9 and number 1 + i % 9. For example, i = 10 gives "B2" followed
    // by space padding. The adapter and timeout are set up only after all rows exist.
    int i = 0;
    while (true)
    {
      if (i >= totalItems)
      {
        this.adapter = new InputTunerAdapter(this, this);
        this.listView.setAdapter(this.adapter);
        this.listView.setSelector(2130837921);
        this.listView.setOnItemClickListener(this.itemClickListener);
        AvrController.getInstance().queryTq();
        this.timeoutHandler = new Handler();
        // If no preset arrives within 5000 ms, timeoutTask runs.
        this.timeoutHandler.postDelayed(this.timeoutTask, 5000L);
        break;
      }
      char c = (char)(firstLetter + i / itemsPerLetter);
      int j = firstNumber + i % itemsPerLetter;
      String str = String.format("%c%d         ", new Object[] { Character.valueOf(c), Integer.valueOf(j) });
      this.items.add(str);
      i++;
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Removes a pending timeout so it cannot run after the activity is destroyed.
    if (this.timeoutHandler != null)
      this.timeoutHandler.removeCallbacks(this.timeoutTask);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
  }
}
