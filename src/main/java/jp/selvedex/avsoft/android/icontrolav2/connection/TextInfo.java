/*
 * Holds the text that ResponseParser takes from an RGC line.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

public final class TextInfo {
	public String text;
}
