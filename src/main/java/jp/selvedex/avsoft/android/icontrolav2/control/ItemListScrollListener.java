/*
 * Tracks the list's scroll position in the activity's displayMode and reports it to the controller
 * once scrolling stops. While the user scrolls, displayMode follows the first visible row. When
 * the list is idle, a saved selectedIndex is restored once, with displayMode clamped so that a
 * window of threshold rows fits.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;

final class ItemListScrollListener implements OnScrollListener
{
	private ItemListActivity activity;
	
	private int threshold;
	
	private int scrollState;
	
	ItemListScrollListener(ItemListActivity activity)
	{
		this.activity = activity;
		this.scrollState = OnScrollListener.SCROLL_STATE_IDLE;
		// Seven rows is the window used to clamp displayMode near the end of the list.
		this.threshold = 7;
	}

	/*
	 * (非 Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView, int, int, int)
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// ユーザーの操作中
		if (scrollState != OnScrollListener.SCROLL_STATE_IDLE)
		{
			if (activity.controller != null)
			{
				CommandData data = activity.controller.getCurrentList();
				// Follows the first visible row only if the list holds more than one page, or when
				// the list comes back to the top from an offset.
				if ((data != null && data.total > data.pageCount) || (activity.displayMode != 0 && firstVisibleItem == 0))
				{
					activity.displayMode = firstVisibleItem;
				}
			}
		}
		else
		{
			// 選択位置を復元します。
			if (-1 != activity.selectedIndex)
			{
				activity.displayMode = activity.selectedIndex;
				
				// selectedIndex 20 in 24 rows gives 27 > 24, so displayMode becomes 17; with 5
				// rows it would be -2 and is raised to 0.
				if (activity.displayMode + threshold > totalItemCount)
				{
					activity.displayMode = totalItemCount - threshold;
					if (activity.displayMode < 0)
					{
						activity.displayMode = 0;
					}
				}
				AppLog.logInfo("dbg ItemListActivity onScroll setSelectionFromTop:" + activity.selectedIndex);
				
				activity.listView.setSelection(activity.selectedIndex);
				
				// The saved selection is restored once; clearing it keeps later scrolls from selecting again.
				activity.selectedIndex = -1;
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * @see android.widget.AbsListView.OnScrollListener#onScrollStateChanged(android.widget.AbsListView, int)
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Stored so that onScroll can tell user scrolling apart from calls made while the list is
		// idle.
		this.scrollState = scrollState;
		
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
		{
			if (activity.controller != null)
			{
				AppLog.logInfo("dbg ItemListActivity onScrollStateChanged m_iCurrentStart:" + activity.displayMode);
				// Sent only on idle, so the controller gets one selection per scroll.
				activity.controller.selectDisplayItem(activity.displayMode);
			}
		}
	}
}
