package jp.selvedex.avsoft.android.icontrolav2.custom;

public interface HoldListener
{
	/**
	 * Reports the new hold state; true means a touch on the list has started, false that it ended.
	 */
	public void onHoldChanged(boolean holding);

}
