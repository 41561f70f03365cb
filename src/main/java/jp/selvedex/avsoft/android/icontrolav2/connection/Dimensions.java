/*
 * Mutable pair of integer width and height, both public.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

public final class Dimensions {
	public int width;
	public int height;
}
