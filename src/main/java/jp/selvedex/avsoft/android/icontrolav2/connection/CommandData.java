/*
 * Mutable holder pairing a command id and integer parameter with text.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

public final class CommandData {
	
	public int commandId;
	public int parameter;
	public String text;

}
