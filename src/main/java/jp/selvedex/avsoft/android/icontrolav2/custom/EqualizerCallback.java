package jp.selvedex.avsoft.android.icontrolav2.custom;

/**
 * Told by FigureEQView when a drag or a drawn line has changed the column values.
 */
public interface EqualizerCallback
{
	/**
	 * Called from FigureEQView.onTouchEvent when a drag or a line ends, so it runs on the UI
	 * thread.
	 */
	void onRefresh();
}
