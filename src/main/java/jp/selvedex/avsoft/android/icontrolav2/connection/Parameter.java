/*
 * A mutable holder that ResponseParser fills with numbers, type and text.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

public final class Parameter {
	public int value;
	public int type;
	public String label;
	public int option;
	public String text;
	public int secondValue;
	public int thirdValue;
}
