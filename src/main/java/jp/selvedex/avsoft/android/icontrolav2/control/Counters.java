package jp.selvedex.avsoft.android.icontrolav2.control;

final class Counters
{
	/**
	 * Shared mutable static counter with no synchronisation.
	 */
	public static int counter = 0;
}
