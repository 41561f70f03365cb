/*
 * Holds one string key and value, each null until assigned.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

/**
 * Struct only.
 */
public final class KeyValue {
	public String key = null;
	public String value = null;
}
