/*
 * Forwards each change in the preset radio group to VideoAdjustActivity.onPresetChecked, with the
 * stored activity and the id of the newly checked button.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

/**
 * ラジオボタンのリスナです。
 *
 */
final class VideoAdjustRadioListener implements OnCheckedChangeListener
{
	private VideoAdjustActivity activity;
	
	VideoAdjustRadioListener(VideoAdjustActivity activity)
	{
		this.activity = activity;
	}

	/*
	 * (非 Javadoc)
	 * @see android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android.widget.RadioGroup, int)
	 */
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId)
	{
		VideoAdjustActivity.onPresetChecked(activity, checkedId);
	}

}
