package jp.selvedex.avsoft.android.icontrolav2.control;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import jp.selvedex.avsoft.android.icontrolav2.R;

final class ModeRadioListener implements OnCheckedChangeListener
{
	private ControlActivity activity;
	
	ModeRadioListener(ControlActivity activity)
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
		switch (checkedId)
		{
			case R.id.mode_main:
				// mode is static and read by the button listeners, so it must be set before the
				// matching state is applied.
				ControlActivity.mode = 1;
				activity.applyState(activity.mainState);
				break;
			case R.id.mode_second:
				ControlActivity.mode = 2;
				activity.applyState(activity.secondState);
				break;
			case R.id.mode_third:
				ControlActivity.mode = 3;
				activity.applyState(activity.thirdState);
				break;
			default:
				break;
		}
	}

}
