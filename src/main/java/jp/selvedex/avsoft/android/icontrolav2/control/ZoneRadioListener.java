package jp.selvedex.avsoft.android.icontrolav2.control;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import jp.selvedex.avsoft.android.icontrolav2.R;

/**
 * Switches the static zone to 1, 2 or 3 and applies that zone's saved state object.
 */
final class ZoneRadioListener implements OnCheckedChangeListener
{
	private ControlActivity activity;
	
	ZoneRadioListener(ControlActivity activity)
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
			case R.id.ctr_btn_source_main:
				// zone is static and read by the button listeners, so it must be set before the
				// matching state is applied.
				ControlActivity.zone = 1;
				activity.onStateChanged(activity.mainState);
				break;
			case R.id.ctr_btn_source_zone2:
				ControlActivity.zone = 2;
				activity.onStateChanged(activity.secondState);
				break;
			case R.id.ctr_btn_source_zone3:
				ControlActivity.zone = 3;
				activity.onStateChanged(activity.thirdState);
				break;
			// Any other id leaves both the zone and the shown state as they were.
			default:
				break;
		}
	}

}
