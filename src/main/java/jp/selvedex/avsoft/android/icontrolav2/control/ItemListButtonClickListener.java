/*
 * On the back button the controller returns; any other button calls
 * PlayListDataController.onIPod().
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.View;
import android.view.View.OnClickListener;

final class ItemListButtonClickListener implements OnClickListener
{
	private ItemListActivity activity;
	
	ItemListButtonClickListener(ItemListActivity activity)
	{
		this.activity = activity;
	}

	/*
	 * (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v)
	{
		if (v.equals(activity.backButton))
		{
			// Neither branch does anything while the activity has no controller.
			if (activity.controller != null)
			{
				activity.controller.onReturn();
			}
		}
		else
		{
			if (activity.controller != null)
			{
				PlayListDataController.onIPod();
			}
		}
	}

}
