/*
 * Shows the current play-list page as a list and moves to another screen when the page calls for
 * it. The page comes from the shared PlayListDataController singleton. onResume and onMessage call
 * notifyUpdate, which dispatches on the page's screenType. In list mode it rebuilds placeholder
 * rows, then fills them through applyTransition and updateItem, which place each record by its
 * index. Leaving through back, settings or a mode change releases the controller and sets the
 * field to null, so every later step first checks it for null.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.setting.SettingActivity;

/**
 * List screen for the current play-list page. It rebuilds its rows from the controller's current
 * page and leaves for the message or play screen when the page's screenType calls for it.
 */
public class ItemListActivity extends BaseActivity
{
	//////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Variables
	//
	//////////////////////////////////////////////////////////////////////////////////////////////
	/// Controller
	PlayListDataController controller = PlayListDataController.getInstance();
	/**
	 * Read from the controller once in onCreate; notifyUpdate hides the next button whenever this
	 * is not 1, whatever the page says.
	 */
	private int sourceType;
	/// UI parts
	Button backButton;
	private Button nextButton;
	ImageView leftImage;
	ImageView rightImage;
	ListView listView;
	private ItemListAdapter adapter;
	int displayMode;
	List<ListItem> items;
	/**
	 * Stays -1 until the list is first rebuilt, then holds the page's count minus one.
	 */
	int selectedIndex;
	ButtonTouchFader helper;
	//////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Event Listeners
	//
	//////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Click listener of the previous and next buttons.
	 */
    private View.OnClickListener clickListener = new ItemListButtonClickListener(this);
	/**
	 * Touch listener of the previous and next buttons.
	 */
    private View.OnTouchListener touchListener = new ItemListTouchListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new ItemListClickListener(this);
    private AbsListView.OnScrollListener scrollListener = new ItemListScrollListener(this);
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
		// Read before initLayout, so sourceType matches the mode whose name is passed as the
		// title.
		this.sourceType = this.controller.getMode();
		int id = 2130903051;
		String title_id = this.controller.getModeName();
		this.initLayout(id, title_id);
		this.setLayoutMode(3);
		this.displayMode = 0;
		this.selectedIndex = -1;
		// Setup layout.
		this.backButton = (Button)this.findViewById(2131099797);
		this.nextButton = (Button)this.findViewById(2131099799);
		this.leftImage = (ImageView)this.findViewById(2131099798);
		this.rightImage = (ImageView)this.findViewById(2131099800);
		// If any view is missing, nothing gets listeners, but notifyUpdate and onBackKeyPressed
		// still use backButton and nextButton directly.
		if (null == this.backButton
		|| null == this.nextButton
		|| null == this.leftImage
		|| null == this.rightImage)
		{
			AppLog.logError("dbg ItemListActivity setBtnAndImage null ptr\n");
		}
		else
		{
        	this.backButton.setOnTouchListener(this.touchListener);
        	this.backButton.setOnClickListener(this.clickListener);
        	this.nextButton.setOnTouchListener(this.touchListener);
        	this.nextButton.setOnClickListener(this.clickListener);
		}
		this.helper = new ButtonTouchFader();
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
		// Draws whatever page the controller already holds before asking for a fresh one; the
		// reply's results are handled in onMessage.
		this.notifyUpdate();
		if (null != this.controller)
		{
			this.controller.requestList();
		}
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
			// Ids 0 to 2 release the controller and close this screen; any other id is ignored,
			// and so is every id once the controller has been released.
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
			// 1 redraws the whole page, 2 updates one row from the last record, 4 leaves as if
			// back were pressed, and any other result changes nothing.
			int result = this.controller.handleMessage(msg);
			if (1 == result)
			{
				this.notifyUpdate();
			}
			else if (2 == result)
			{
				CommandData data = this.controller.getCurrentList();
				if ((null != data)&&(null != data.items)&&(data.items.size() > 0))
				{
					// Only the newest record is applied, and only when the page holds at least one
					// record.
					this.updateItem((RecordInfo)data.items.get(data.items.size()-1));
				}
			}
			else if (4 == result)
			{
				this.onBackClicked();
			}
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// ItemListActivity.
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	private void updateItem(RecordInfo record)
	{
		if (null != this.controller)
		{
			CommandData data = this.controller.getCurrentList();
			if ((null != data)&&(null != record))
			{
				// Converts the record's index to a row using the page's count. For example, count
				// 3 and index 2 give idx 3.
				int idx = data.count + record.index - 1 - 1;
				if (idx >= this.items.size())
				{
					// An index past the end wraps back by one list length only if the overshoot is
					// under count minus one. With 5 rows and count 4, idx 6 becomes 1, but idx 9
					// stays 9 and the record is dropped below.
					if ((idx-this.items.size()) < (data.count-1))
					{
						idx = idx - this.items.size();
					}
				}
				if (idx < 0)
				{
					idx = 0;
				}
				// Records with index 0 or below, or still outside the rows after wrapping, are
				// ignored without changing the list.
				if ((null != record)&&(record.index>0)&&(idx<this.items.size()))
				{
					ListItem item = new ListItem();
					item.type = record.group;
					item.text = record.label;
					// The page's selected flag outranks the record's position when choosing the
					// icon; positions other than 1 to 3 fall back to the default icon.
					if (data.selected)
					{
						item.iconRes = 2130837887;
					}
					else if (2 == record.position)
					{
						item.iconRes = 2130837641;
					}
					else if (3 == record.position)
					{
						item.iconRes = 2130837642;
					}
					else if (1 == record.position)
					{
						item.iconRes = 2130837640;
					}
					else
					{
						item.iconRes = 2130837886;
					}
					// Only position 1 gets its own background; every other position shares one.
					if (1 == record.position)
					{
						item.backgroundRes = 2130838026;
					}
					else
					{
						item.backgroundRes = 2130837885;
					}
					this.items.set(idx, item);
					if (null != this.adapter)
					{
						this.adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Dispatches on the page's screenType. 0 and 99 go to the message screen, 1 shows the list here,
	 * and any other value opens a play screen.
	 */
	private void notifyUpdate()
	{
		if (null != this.controller)
		{
			CommandData cPageList = this.controller.getCurrentList();
			if (null != cPageList)
			{
				switch (cPageList.screenType)
				{
				case 0:
				case 99:
					this.setTransitionType(-2);
					this.navigateAndFinish(ItemMessageActivity.class);
					break;
				/// Display list.
				case 1:
					/// ListView is not initialized or the list has to be rebuilt.
					boolean reCreate = ((null == this.listView)||(cPageList.enabled)||(cPageList.total != this.items.size()));
					if (reCreate)
					{
						if (null != this.controller)
						{
							/// Initialize ListView.
							this.listView = (ListView)this.findViewById(2131099796);
							/// list
							if (null != this.controller)
							{
								CommandData cPageList2 = this.controller.getCurrentList();
								if (null != cPageList2)
								{
									// Creates one placeholder row per record slot, so updateItem
									// can set rows by position before any real record arrives.
									this.items = new ArrayList();
									if ((null != this.items)&&(null != this.controller))
									{
										AppLog.logInfo("dbg ItemListActivity createListData cPageList.iTotal:"+cPageList2.total);
										for (int i=0; i<cPageList2.total; i++)
										{
											ListItem item = new ListItem();
											if (cPageList2.selected)
											{
												item.iconRes = 2130837887;
											}
											else
											{
												item.iconRes = 2130837886;
											}
											item.backgroundRes = 0;
											item.text = "unknow";
											this.items.add(item);
										}
										this.selectedIndex = cPageList2.count-1;
										// Must run after the placeholders exist, since updateItem
										// writes only within the current size of items.
										this.applyTransition();
									}
									else
									{
										AppLog.logError("dbg ItemListActivity createListData null ptr\n");
									}
								}
							}
							/// Setup adapter.
							this.adapter = new ItemListAdapter(this, this);
							/// Setup list view
							if ((null == this.listView)||(null == this.adapter))
							{
								AppLog.logError("dbg ItemListActivity createList null ptr\n");
							}
							else
							{
								this.listView.setAdapter(this.adapter);
								this.listView.setOnItemClickListener(this.itemClickListener);
								this.listView.setOnScrollListener(this.scrollListener);
								this.listView.setSelector(2130837921);
							}
						}
					}
					if (null != this.controller)
					{
						CommandData cPageList2 = this.controller.getCurrentList();
						if (null != cPageList2)
						{
							// The page's visible flag drives the back button, and its selected
							// flag drives the next button.
							if (cPageList2.visible)
							{
								this.backButton.setVisibility(View.VISIBLE);
							}
							else
							{
								this.backButton.setVisibility(View.INVISIBLE);
							}
							if (cPageList2.selected)
							{
								this.nextButton.setVisibility(View.VISIBLE);
							}
							else
							{
								this.nextButton.setVisibility(View.INVISIBLE);
							}
							// Overrides the selected flag, so the next button shows only while
							// sourceType is 1.
							if (1 != this.sourceType)
							{
								this.nextButton.setVisibility(View.INVISIBLE);
							}
						}
					}
					break;
					/// Other items open the play screen.
				default:
					this.setTransitionType(-2);
					// Reads the mode from the controller now, not the sourceType captured at
					// creation.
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
	
	/**
	 * Applies the first pageCount records, stopping early if the page holds fewer records than
	 * pageCount.
	 */
	private void applyTransition()
	{
		if (null != this.controller)
		{
			CommandData data = this.controller.getCurrentList();
			if (null != data)
			{
				// Each record goes through updateItem, which places it by its own index, not by
				// its order in the page.
				for (int j=0; j<data.pageCount; j++)
				{
					if (j >= data.items.size())
					{
						break;
					}
					RecordInfo record = (RecordInfo)(data.items.get(j));
					this.updateItem(record);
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
		// Navigates first and only then releases the controller, which is also guarded, since the
		// controller may already be null.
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
		// Returns to input selection with clearTop and releases the controller; returning true
		// marks the event as handled.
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
		// While back is visible the key asks the controller to go back one level and is consumed;
		// otherwise it leaves the whole screen like onBackClicked.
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
