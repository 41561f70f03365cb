/*
 * Turns radio selections in four groups into tuner preset commands sent through
 * activity.controller.sendTunerPreset. The group id picks the first argument (0 for converter, 2
 * for cinema, 4 for both smoother groups), and the checked button picks the second. After sending,
 * each group is re-checked from the value ThemeColors reports, so the visible choice follows the
 * stored state rather than the tap. During that check the group's listener is removed, and it is
 * then restored to activity.groupCheckListener.
 */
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
		// A null group is only logged, and nothing is sent.
		if (group == null) {
			AppLog.logError("dev1 VideoModeActivity OnCheckedChangeListener null ptr\n");
		} else {
			// A group id matching none of the cases sends nothing and re-checks nothing.
			switch (group.getId()) {
			case R.id.converterGroup:
				/* Converter */
				if(R.id.videoConverterOffButton == checkedId){
					activity.controller.sendTunerPreset(0, 0);
					AppLog.logError("dev2 Converter Off commond send\n");
				} else if(R.id.videoConverterOnButton == checkedId){
					activity.controller.sendTunerPreset(0, 1);
					// Turning the converter on also sends queryTunerChannel with 18; turning it
					// off does not.
					activity.controller.queryTunerChannel(18);			

					AppLog.logError("dev2 Converter on commond send\n");
				}
				/* Force to update radio button */
				activity.converterGroup.setOnCheckedChangeListener(null);
				// check() would fire this listener again and send a second command. Clearing the
				// listener first prevents that, and restoring it assumes
				// activity.groupCheckListener is the listener normally installed.
				activity.converterGroup.check(ThemeColors.getInstance().getConverter());
				activity.converterGroup.setOnCheckedChangeListener(activity.groupCheckListener);
				break;
				
			case R.id.cinemaGroup:	
				if(R.id.cinemaDcfilterButton == checkedId){
					activity.controller.sendTunerPreset(2, 2);
				} else if(R.id.cinemaOnButton == checkedId){
					activity.controller.sendTunerPreset(2, 1);
				} else if( R.id.cinemaOffButton == checkedId){
					activity.controller.sendTunerPreset(2, 0);
				}
				// This log is written for every cinema change, including a checkedId that matched
				// no button.
				AppLog.logError("dev2 Cinema commond send\n");
				/* Force to update radio button */
				activity.cinemaGroup.setOnCheckedChangeListener(null);
				activity.cinemaGroup.check(ThemeColors.getInstance().getCinema());
				activity.cinemaGroup.setOnCheckedChangeListener(activity.groupCheckListener);
				break;
				
			case R.id.videoSmootherGroup:
				if(R.id.videoSmootherOffButton == checkedId){
					activity.controller.sendTunerPreset(4, 0);
				} else if(R.id.videoSmootherOnButton == checkedId){
					activity.controller.sendTunerPreset(4, 1);
				}
				/* Force to update radio button */
				activity.smootherGroup.setOnCheckedChangeListener(null);
				activity.smootherGroup.check(ThemeColors.getInstance().getSmoother());
				activity.smootherGroup.setOnCheckedChangeListener(activity.groupCheckListener);
				break;
				
			// Unlike the other groups, this one sends 0 for any button other than slow or normal
			// instead of sending nothing.
			case R.id.smootherGroup:
				if(R.id.videoSmootherSlowButton == checkedId){
					activity.controller.sendTunerPreset(4, 2);
				} else if(R.id.videoSmootherNormalButton == checkedId){
					activity.controller.sendTunerPreset(4, 1);
				} else {
					activity.controller.sendTunerPreset(4, 0);
				}
				/* Force to update radio button */
				activity.smootherExGroup.setOnCheckedChangeListener(null);
				// Both smoother groups re-check from getSmoother, so they show the same stored
				// value.
				activity.smootherExGroup.check(ThemeColors.getInstance().getSmoother());
				activity.smootherExGroup.setOnCheckedChangeListener(activity.groupCheckListener);
				break;
			}
		}

	}
}
