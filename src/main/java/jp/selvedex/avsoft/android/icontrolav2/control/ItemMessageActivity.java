/*
 * Shows the current page as a text message, a now-playing view or a play-start view, and hands off
 * to the list or play screens. The intent's InputSelItem value may set the controller's mode and
 * start this screen in play mode. Play mode schedules hideTask and skips the first redraw in
 * onResume. notifyUpdate chooses the mode from the page's screenType, cancels hideTask, and sets
 * panel and button visibility through applyTransition. onMessage refreshes the whole page or only
 * the text rows. Leaving releases the shared controller and sets the field to null.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.setting.SettingActivity;

/**
 * Screen used for the message, now-playing and play-start states of the current page. It hands off
 * to the list or play screens when the page's screenType changes.
 */
public class ItemMessageActivity extends BaseActivity
{
	//////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Variables
	//
	//////////////////////////////////////////////////////////////////////////////////////////////
	/// Controller
	PlayListDataController controller = PlayListDataController.getInstance();
	/// UI parts
	Button backButton;
	private Button nextButton;
	ImageView leftImage;
	ImageView rightImage;
	private TextView[] textViews;
	/// Helper
	private Handler handler;
	/**
	 * Decides which panels applyTransition shows. MODE_PLAY and MODE_TEXT_INFO share the value 3,
	 * so a play-start mode shows the same panel as text info.
	 */
	private int mode = MODE_DEFAULT;
	private static final int MODE_DEFAULT = 1;
	private static final int MODE_PLAY = 3;
	private static final int MODE_TEXT_INFO = 3;
	private static final int MODE_NOW_PLAYING = 2;
	/**
	 * Posted in onCreate for play mode; notifyUpdate and onDestroy remove it.
	 */
	private Runnable hideTask = new ItemMessageRunnable(this);
	ButtonTouchFader helper;
	//////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Event Listeners
	//
	//////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Click listener of the previous and next buttons.
	 */
    private View.OnClickListener clickListener = new ItemMessageClickListener(this);
	/**
	 * Touch listener of the previous and next buttons.
	 */
	private View.OnTouchListener touchListener = new ItemMessageTouchListener(this);
	//////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Activity Implementation
	//
	//////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Initialazation
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent i = this.getIntent();
		// Values 12, 13 and 21 set controller modes 0, 1 and 2 and keep play mode; any other
		// value, including a missing extra (-1), falls back to MODE_DEFAULT.
		int index = i.getIntExtra("InputSelItem", -1);
		this.mode = ItemMessageActivity.MODE_PLAY;
		switch (index)
		{
		case 12:
			this.controller.setMode(0);
			break;
		case 13:
			this.controller.setMode(1);
			break;
		case 21:
			this.controller.setMode(2);
			break;
		default:
			this.mode = ItemMessageActivity.MODE_DEFAULT;
			break;
		}
		int id = 2130903053;
		String title_id = this.controller.getModeName();
		this.initLayout(id, title_id);
		this.setLayoutMode(3);
		this.leftImage = (ImageView)this.findViewById(2131099798);
		this.rightImage = (ImageView)this.findViewById(2131099800);
		this.backButton = (Button)this.findViewById(2131099797);
		this.nextButton = (Button)this.findViewById(2131099799);
		if (null == this.backButton
		|| null == this.nextButton)
		{
			AppLog.logError("dbg ItemMessageActivity setBtn null ptr\n");
		}
		else
		{
			this.backButton.setOnTouchListener(this.touchListener);
			this.backButton.setOnClickListener(this.clickListener);
			this.nextButton.setOnTouchListener(this.touchListener);
			this.nextButton.setOnClickListener(this.clickListener);
			// The back button starts hidden; only notifyUpdate can show it.
			this.backButton.setVisibility(View.INVISIBLE);
		}
		this.helper = new ButtonTouchFader();
		
		// Only play mode sets panels now and starts the 5000 ms timer; the default mode waits for
		// onResume.
		if ((null != this.controller)&&(ItemMessageActivity.MODE_PLAY == this.mode))
		{
			this.applyTransition();
			this.handler = new Handler();
			this.handler.postDelayed(this.hideTask, 5000);
		}
	}
	
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	// The handler is null if play mode was never entered or notifyUpdate has already cancelled
    	// the task.
    	if (null != this.handler)
    	{
    		this.handler.removeCallbacks(this.hideTask);
    	}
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
		// Play mode keeps its start view on resume instead of redrawing from the page, but a fresh
		// list is still requested.
		if (ItemMessageActivity.MODE_PLAY != this.mode)
		{
			this.notifyUpdate();
		}
		this.controller.requestList();
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// BaseActivity callbacks.
	//
	///////////////////////////////////////////////////////////////////////////////////////////////	
	@Override
	protected final void onModeSelected(int modeId)
	{
		if (null != this.controller)
		{
			switch(modeId)
			{
			case 0:
			case 1:
			case 2:
				/// Mode has changed so release.
				this.controller.release();
				this.controller = null;
				/// Finish this and back parent activity.
				this.finish();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public final void onMessage(Message msg)
	{
		if (null != this.controller)
		{
			int result = this.controller.handleMessage(msg);
			if (1 == result)
			{
				this.notifyUpdate();
			}
			else if (2 == result)
			{
				// Result 2 rewrites only the text rows and leaves the panels and buttons as they
				// are.
				this.showTextRows();
			}
			else if (4 == result)
			{
				this.onBackClicked();
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// ItemMessageActivity
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	private void notifyUpdate()
	{
		if (null != this.controller)
		{
			CommandData cPageList = this.controller.getCurrentList();
			if (null != cPageList)
			{
				// Any page update ends the play-start timer; setting the handler to null makes
				// onDestroy skip its removal.
				if (null != this.handler)
				{
					this.handler.removeCallbacks(this.hideTask);
					this.handler = null;
				}
				// Set before the switch, so it also applies to the list and play screens opened
				// below.
				this.setTransitionType(-2);
				switch (cPageList.screenType)
				{
				case 1:
					this.navigateAndFinish(ItemListActivity.class);
					break;
				// After the text rows are filled, case 0 falls through into the panel and button
				// update shared with 99.
				case 0:
					this.mode = ItemMessageActivity.MODE_DEFAULT;
					this.showTextRows();
					/// Fall through to update the layout.
				case 99:
					// Case 0 also reaches this line, so the screenType is checked again to keep
					// MODE_DEFAULT there.
					if (99 == cPageList.screenType)
					{
						this.mode = ItemMessageActivity.MODE_NOW_PLAYING;
					}
					/// Update layout visibility.
					this.applyTransition();
					if (null != this.controller)
					{
						CommandData cPageList2 = this.controller.getCurrentList();
						if (null != cPageList2)
						{
							if (cPageList2.visible)
							{
								this.backButton.setVisibility(View.VISIBLE);
							}
							else
							{
								this.backButton.setVisibility(View.INVISIBLE);
							}
							// Mode 1 with a selected page shows next with one pair of backgrounds.
							// Mode 0 outside now-playing uses another pair and copies the back
							// button's visibility. Every other case hides next.
							if ((1 == this.controller.getMode())&&(cPageList2.selected))
							{
								this.nextButton.setBackgroundResource(2130837634);
								this.rightImage.setBackgroundResource(2130837635);
								this.nextButton.setVisibility(View.VISIBLE);
							}
							else if ((this.controller.getMode() == 0)&&(ItemMessageActivity.MODE_NOW_PLAYING != this.mode))
							{
								this.nextButton.setBackgroundResource(2130837660);
								this.rightImage.setBackgroundResource(2130837661);
								this.nextButton.setVisibility(this.backButton.getVisibility());
							}
							else
							{
								this.nextButton.setVisibility(View.INVISIBLE);
							}
						}
					}
					break;
				// Any screenType other than 0, 1 or 99 opens a play screen, chosen by the
				// controller's current mode.
				default:
					if (2 == this.controller.getMode())
					{
						this.navigateAndFinish(SiriusPlayActivity.class);
					}
					else
					{
						this.navigateAndFinish(ItemPlayActivity.class);
					}
					break;
				}
			}
		}
	}
	
	private void applyTransition()
	{
		// Mode 3 shows the first layout and hides the frame, and every other mode does the
		// reverse. For example, mode 2 (now playing) hides the first layout, shows the frame,
		// hides the default panel and shows the now-playing panel.
		RelativeLayout linearLayout = (RelativeLayout)this.findViewById(2131099784);
		FrameLayout frame = (FrameLayout)this.findViewById(2131099803);
		if (ItemMessageActivity.MODE_TEXT_INFO == this.mode)
		{
			linearLayout.setVisibility(View.VISIBLE);
			frame.setVisibility(View.INVISIBLE);
		}
		else
		{
			linearLayout.setVisibility(View.INVISIBLE);
			frame.setVisibility(View.VISIBLE);
		}
		RelativeLayout relativeLayout = (RelativeLayout)this.findViewById(2131099804);
		if (ItemMessageActivity.MODE_DEFAULT == this.mode)
		{
			relativeLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			relativeLayout.setVisibility(View.INVISIBLE);
		}
		RelativeLayout relativeLayout2 = (RelativeLayout)this.findViewById(2131099813);
		if (ItemMessageActivity.MODE_NOW_PLAYING == this.mode)
		{
			relativeLayout2.setVisibility(View.VISIBLE);
		}
		else
		{
			relativeLayout2.setVisibility(View.INVISIBLE);
		}
	}
	
	private void showTextRows()
	{
		// The eight rows are looked up once; scrolling and end ellipsis are set at that first call
		// only.
		if (null == this.textViews)
		{
			this.textViews = new TextView[]{
				(TextView)this.findViewById(2131099805),
				(TextView)this.findViewById(2131099806),
				(TextView)this.findViewById(2131099807),
				(TextView)this.findViewById(2131099808),
				(TextView)this.findViewById(2131099809),
				(TextView)this.findViewById(2131099810),
				(TextView)this.findViewById(2131099811),
				(TextView)this.findViewById(2131099812)};
			for (int i=0; i<this.textViews.length; i++)
			{
				TextView textView = this.textViews[i];
				textView.setHorizontallyScrolling(true);
				textView.setEllipsize(TextUtils.TruncateAt.END);
			}
		}
		if (null != this.controller)
		{
			CommandData data = this.controller.getCurrentList();
			if (null != data)
			{
				// Applies at most pageCount records, and no more than the page holds.
				for (int j=0; j<data.pageCount; j++)
				{
					if (j >= data.items.size())
					{
						break;
					}
					RecordInfo record = (RecordInfo)(data.items.get(j));
					// Index 1 to 8 chooses the row, so index 3 writes textViews[2]. Other indexes
					// are skipped, and rows not named keep their old text.
					if ((null != record)&&(record.index > 0)&&(record.index <= this.textViews.length))
					{
						this.textViews[record.index-1].setText(record.label);
					}
				}
			}
		}
	}
    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Setting event
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected final boolean onSettingClicked()
	{
		// Opens settings before releasing the controller, and releases it only if it is still
		// held.
		this.setTransitionType(3);
		this.navigateAndFinish(SettingActivity.class);
		if (null != this.controller)
		{
			this.controller.release();
			this.controller = null;
		}
		return true;
	}
	
    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Return to input selection
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected final boolean onBackClicked()
	{		
		this.setTransitionType(5);
		// Goes back to input selection with clearTop and releases the controller, so later
		// messages and clicks are ignored.
		this.navigateAndClearTop(InputSelActivity.class);
		if (null != this.controller)
		{
			this.controller.release();
			this.controller = null;
		}
		return true;
	}
	
    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Back key event
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	protected final boolean onBackKeyPressed()
	{
		boolean ret = false;
		// If back is visible, the key asks the controller to return one level and stays here;
		// otherwise it leaves like the back button.
		if (this.backButton.getVisibility() == View.VISIBLE)
		{
			if (null != this.controller)
			{
				this.controller.onReturn();
			}
			ret = true;
		}
		else
		{
			ret = this.onBackClicked();
		}
		return ret;
	}

}
