/*
 * Forwards each selection in the listening mode radio group to
 * ListeningModeActivity.onModeGroupChecked, with the stored activity and the id of the checked
 * button.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

final class ListeningModeRadioListener implements OnCheckedChangeListener
{
	private ListeningModeActivity activity;
	
	ListeningModeRadioListener(ListeningModeActivity activity)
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
		ListeningModeActivity.onModeGroupChecked(activity, checkedId);
	}

}
