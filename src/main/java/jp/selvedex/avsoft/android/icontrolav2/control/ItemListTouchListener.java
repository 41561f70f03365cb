/*
 * Passes touches on the item list's buttons to the activity's helper along with an image to
 * update: leftImage for the back button, rightImage for any other view.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;

final class ItemListTouchListener implements OnTouchListener
{
	private ItemListActivity activity;
	
	ItemListTouchListener(ItemListActivity activity)
	{
		this.activity = activity;
	}

	/*
	 * (非 Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		ImageView rightImage = activity.rightImage;
		if (v.equals(activity.backButton))
		{
			rightImage = activity.leftImage;
		}
		if (activity.helper != null)
		{
			activity.helper.handleTouch(v, event, rightImage);
		}
		// Returning false leaves the event to the view, so its click listener still fires.
		return false;
	}

}
