/*
 * Carries a zone number with either a volume level or a mute flag.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

public final class VolumeInfo {
	public int level;
	public boolean muted;
	public int zone;
}
