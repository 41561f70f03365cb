/*
 * Carries one power reading as an enabled flag plus a zone number.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

public final class PowerInfo {
	public boolean enabled;
	public int zone;
}
