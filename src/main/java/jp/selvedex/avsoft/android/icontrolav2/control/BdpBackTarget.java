package jp.selvedex.avsoft.android.icontrolav2.control;

/**
 * A holder for the static screen value; no instance is needed.
 */
final class BdpBackTarget
{
	/**
	 * Screen the BDP screens' Back returns to: 1 input select, any other value the control
	 * screen. Shared mutable static with no synchronisation.
	 */
	public static int screen = 0;
}
