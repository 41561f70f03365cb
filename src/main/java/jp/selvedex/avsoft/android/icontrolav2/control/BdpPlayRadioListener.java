package jp.selvedex.avsoft.android.icontrolav2.control;

import android.widget.RadioGroup;

import jp.selvedex.avsoft.android.icontrolav2.R;

/**
 * RadioGroup listener. Starts the menu activity on corresponding
 * button click.
 */
final class BdpPlayRadioListener implements RadioGroup.OnCheckedChangeListener {
	// Outer activity
	private BdpPlayActivity activity;
	
	/**
	 * Constructor
	 * 
	 * @param activity Outer activity
	 */
	BdpPlayRadioListener(BdpPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the menu button acts. It opens the menu and then finishes this activity, so back
		// does not return here.
		if (R.id.rbMenu == checkedId) {
			BdpPlayActivity.logMenuSelected();
			/* Start the menu activity, then close this one */
			activity.navigateTo(BdpMenuActivity.class);
			activity.finish();
		}
	}
}
