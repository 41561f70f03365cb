package jp.selvedex.avsoft.android.icontrolav2.connection;

/**
 * Responses set either icon and name (LM) or index (SR).
 */
public final class SourceInfo {
	public int icon;
	public int index;
	public String name;
}
