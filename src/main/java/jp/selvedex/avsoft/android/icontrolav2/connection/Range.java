package jp.selvedex.avsoft.android.icontrolav2.connection;

/**
 * Holds a pair of bounds; nothing here checks that min is not above max.
 */
public final class Range {
	public int min;		// Value minimum
	public int max;		// Value maximum
}
