package jp.selvedex.avsoft.android.icontrolav2.control;

import android.widget.RadioGroup;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.common.ThemeColors;

/**
 * RadioGroup checked change listener.
 * Sends the selected mode and then re-checks the radio button
 * from the stored state.
 */
final class VideoModeRadioListener implements RadioGroup.OnCheckedChangeListener {
	// Outer activity
	private VideoModeActivity activity;
	
	/**
	 * Constructor
	 * 
	 * @param activity Outer activity
	 */
	VideoModeRadioListener(VideoModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group == null) {
			AppLog.logError("dev1 VideoModeActivity OnCheckedChangeListener null ptr\n");
		} else {
			// The group id picks which setting is sent; the first argument to sendTunerPreset
			// selects the setting (0 converter, 2 cinema, 4 smoother) and the second its value.
			switch (group.getId()) {
			case R.id.rgConverter:
				/* Converter */
				if(R.id.rbConverter1 == checkedId){
					activity.controller.sendTunerPreset(0, 0);
					AppLog.logError("dev2 Converter Off commond send\n");
				} else if(R.id.rbConverter2 == checkedId){
					activity.controller.sendTunerPreset(0, 1);
					// Turning the converter on also queries the tuner channel, so the follow-up
					// state is requested right after the preset.
					activity.controller.queryTunerChannel(18);			

					AppLog.logError("dev2 Converter on commond send\n");
				}
				/* Force to update radio button */
				activity.converterGroup.setOnCheckedChangeListener(null);
				// The listener is detached while the group is re-checked from ThemeColors, so this
				// programmatic check does not fire onCheckedChanged again and resend the preset.
				// The shown button reflects the stored state, not the tap.
				activity.converterGroup.check(ThemeColors.getInstance().getConverterId());
				activity.converterGroup.setOnCheckedChangeListener(activity.groupCheckListener);
				break;
				
			// Cinema buttons map in reverse order: the first button sends 2, the third sends 0.
			case R.id.rgCinema:	
				if(R.id.rbCinema1 == checkedId){
					activity.controller.sendTunerPreset(2, 2);
				} else if(R.id.rbCinema2 == checkedId){
					activity.controller.sendTunerPreset(2, 1);
				} else if( R.id.rbCinema3 == checkedId){
					activity.controller.sendTunerPreset(2, 0);
				}
				AppLog.logError("dev2 Cinema commond send\n");
				/* Force to update radio button */
				activity.cinemaGroup.setOnCheckedChangeListener(null);
				activity.cinemaGroup.check(ThemeColors.getInstance().getCinemaId());
				activity.cinemaGroup.setOnCheckedChangeListener(activity.groupCheckListener);
				break;
				
			case R.id.rgSmoother:
				if(R.id.rbSmootherOff == checkedId){
					activity.controller.sendTunerPreset(4, 0);
				} else if(R.id.rbSmootherOn == checkedId){
					activity.controller.sendTunerPreset(4, 1);
				}
				/* Force to update radio button */
				activity.smootherGroup.setOnCheckedChangeListener(null);
				activity.smootherGroup.check(ThemeColors.getInstance().getSmootherId());
				activity.smootherGroup.setOnCheckedChangeListener(activity.groupCheckListener);
				break;
				
			// Any checked id other than High or Low, including -1 when the group is cleared, sends
			// value 0.
			case R.id.rgSmootherEx:
				if(R.id.rbSmootherExHigh == checkedId){
					activity.controller.sendTunerPreset(4, 2);
				} else if(R.id.rbSmootherExLow == checkedId){
					activity.controller.sendTunerPreset(4, 1);
				} else {
					activity.controller.sendTunerPreset(4, 0);
				}
				/* Force to update radio button */
				activity.smootherExGroup.setOnCheckedChangeListener(null);
				// This group is restored from the smoother id, the same stored id as the plain
				// smoother group, since both send setting 4.
				activity.smootherExGroup.check(ThemeColors.getInstance().getSmootherId());
				activity.smootherExGroup.setOnCheckedChangeListener(activity.groupCheckListener);
				break;
			}
		}

	}
}
