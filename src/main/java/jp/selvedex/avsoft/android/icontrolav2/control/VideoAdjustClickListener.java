/*
 * Handles taps on the video adjust screen's confirm button; other views are ignored.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.View;
import android.view.View.OnClickListener;

import jp.selvedex.avsoft.android.icontrolav2.common.ThemeColors;

final class VideoAdjustClickListener implements OnClickListener
{
	private VideoAdjustActivity activity;
	
	VideoAdjustClickListener(VideoAdjustActivity activity)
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
		if (v == activity.confirmButton)
		{
			// Sends the preset command and marks memoryPending. Only when the theme's adjust
			// preset equals the literal below is the flag cleared and VideoAdjMemoryActivity
			// opened at once with transition type 4.
			activity.controller.sendTunerPreset(5, 4);
			activity.memoryPending = true;
			if(2131100004 == ThemeColors.getInstance().getAdjustPreset()){
				activity.memoryPending = false;
				VideoAdjustActivity.setTransitionType(4);
				activity.navigateTo(VideoAdjMemoryActivity.class);
			}
		}
	}

}
