package jp.selvedex.avsoft.android.icontrolav2.control;

/**
 * ControlStateの変化を通知するリスナです。
 *
 */
interface OnStateChangedListener
{
	/**
	 * state is 0 for a power update, 1 for the mute flag and 2 for the level.
	 */
	public void onStateChanged(ControlState changed, int zone, int state);
}
