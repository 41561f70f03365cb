/*
 * Turns a tap on a row into a controller selection; nothing happens when no controller is set.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class ItemListClickListener implements OnItemClickListener
{
	private ItemListActivity activity;
	
	ItemListClickListener(ItemListActivity activity)
	{
		this.activity = activity;
	}

	/*
	 * (非 Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (activity.controller != null)
		{
			// The display offset is sent first, then the tapped position relative to it: position
			// 12 with displayMode 10 selects 2.
			activity.controller.selectDisplayItem(activity.displayMode);
			activity.controller.selectList(position - activity.displayMode);
		}
	}

}
