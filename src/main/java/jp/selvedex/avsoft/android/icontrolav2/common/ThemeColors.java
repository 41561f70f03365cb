package jp.selvedex.avsoft.android.icontrolav2.common;

import jp.selvedex.avsoft.android.icontrolav2.R;

/**
 * Process-wide holder for the current theme, reached only through getInstance.
 */
public final class ThemeColors {
	private static ThemeColors instance;
	private int primaryColor = 0;
	private int accentColor = 0;
	private int textColor = 0;
    private int panelColor = 0;
    private int pressedState = 0;
    private int level = 0;
	
	/**
	 * Defaults are the theme_three resource ids at level 2, not colour values; callers must treat
	 * these fields the same way.
	 */
	private ThemeColors(){
		// デフォルト値
		primaryColor = R.id.theme_three_primary;
		accentColor = R.id.theme_three_accent;
		textColor = R.id.theme_three_text;
		panelColor = R.id.theme_three_panel;
		pressedState = 0;
		level = 2;
	}
	
	/**
	 * Synchronized so two threads calling at once cannot each create an instance.
	 */
	public static synchronized ThemeColors getInstance() {
		if(instance == null) instance = new ThemeColors();
		return instance;
	}
	
	/**
	 * Setters are not synchronized; values written on one thread are not guaranteed visible on
	 * another.
	 */
	public final void setConverter(int color) {
		primaryColor= color;
	}
	
	public final int getConverter() {
		return primaryColor;
	}
	
	public final void setResolution(int color) {
		this.accentColor = color;
	}
	
	public final int getResolution() {
		return accentColor;
	}
	
	public final void setCinema(int color) {
		this.textColor = color;
	}
	
	public final int getCinema() {
		return textColor;
	}
	
	public final void setMotionValue(int value) {
		this.level = value;
	}
	
	public final int getMotionValue() {
		return level;
	}
	
	public final void setSmoother(int color) {
		this.panelColor = color;
	}
	
	public final int getSmoother() {
		return panelColor;
	}
	
	public final void setAdjustPreset(int state) {
		this.pressedState = state;
	}
	
	public final int getAdjustPreset() {
		return pressedState;
	}
	
}
// vim:set et sts=4 sw=4:
