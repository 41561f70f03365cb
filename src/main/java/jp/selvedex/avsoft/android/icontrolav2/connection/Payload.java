/*
 * Wraps one public string, null until assigned.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

public final class Payload {
	public String data;
}
