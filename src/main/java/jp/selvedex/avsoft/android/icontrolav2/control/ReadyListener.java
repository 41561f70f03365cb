package jp.selvedex.avsoft.android.icontrolav2.control;

/**
 * 準備完了を通知するリスナです。
 *
 */
interface ReadyListener
{
	/**
	 * Called by ControlState once enough zones have reported their power.
	 */
	public void  onReady();
}
