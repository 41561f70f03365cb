package jp.selvedex.avsoft.android.icontrolav2.connection;

/**
 * Responses set either code and name (LM) or index (SR).
 */
public final class SourceInfo {
	public int code;
	public int index;
	public String name;
}
