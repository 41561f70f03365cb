package jp.selvedex.avsoft.android.icontrolav2.custom;

/**
 * Told by CustomSeekBar of the value its thumb points at.
 */
public interface SeekListener
{
	/**
	 * seekBar names the sender, so one listener can serve several bars.
	 */
	void onProgressChanged(CustomSeekBar seekBar, int progress);
}
