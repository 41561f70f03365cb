/*
 * Holds six int settings in one lazily created instance shared by the whole process. Four of them
 * default to R.id values, adjustPreset to 0 and motionValue to 2, and each setter stores its
 * argument with no range check.
 */
package jp.selvedex.avsoft.android.icontrolav2.common;

import jp.selvedex.avsoft.android.icontrolav2.R;

/**
 * Process-wide holder for the video settings last chosen, reached only through getInstance.
 */
public final class ThemeColors {
	private static ThemeColors instance;
	private int converter = 0;
	private int resolution = 0;
	private int cinema = 0;
    private int smoother = 0;
    private int adjustPreset = 0;
    private int motionValue = 0;
	
	private ThemeColors(){
		// デフォルト値
		converter = R.id.theme_three_primary;
		resolution = R.id.theme_three_accent;
		cinema = R.id.theme_three_text;
		smoother = R.id.theme_three_panel;
		adjustPreset = 0;
		motionValue = 2;
	}
	
	public static synchronized ThemeColors getInstance() {
		// Synchronized, so threads racing on first use still get a single instance; the getters
		// and setters are not synchronized.
		if(instance == null) instance = new ThemeColors();
		return instance;
	}
	
	public final void setConverter(int id) {
		converter= id;
	}
	
	public final int getConverter() {
		return converter;
	}
	
	public final void setResolution(int id) {
		this.resolution = id;
	}
	
	public final int getResolution() {
		return resolution;
	}
	
	public final void setCinema(int id) {
		this.cinema = id;
	}
	
	public final int getCinema() {
		return cinema;
	}
	
	public final void setMotionValue(int value) {
		this.motionValue = value;
	}
	
	public final int getMotionValue() {
		return motionValue;
	}
	
	public final void setSmoother(int id) {
		this.smoother = id;
	}
	
	public final int getSmoother() {
		return smoother;
	}
	
	public final void setAdjustPreset(int state) {
		this.adjustPreset = state;
	}
	
	public final int getAdjustPreset() {
		return adjustPreset;
	}
	
}
// vim:set et sts=4 sw=4:
