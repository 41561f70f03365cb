package jp.selvedex.avsoft.android.icontrolav2.custom;

/**
 * Told by EmphasisZoomView of the level index (0..48) on every zoom step.
 */
public interface LevelChangeListener
{
	/**
	 * index counts from 0, so there are 49 levels in all.
	 */
	void onIndexChanged(int index);
}
