package jp.selvedex.avsoft.android.icontrolav2.custom;

public interface HoldListener
{
	/**
	 * Reports the new hold state; true means the level is held.
	 */
	public void onHoldChanged(boolean holding);

}
