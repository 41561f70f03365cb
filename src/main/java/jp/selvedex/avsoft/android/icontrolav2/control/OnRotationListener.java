package jp.selvedex.avsoft.android.icontrolav2.control;

/**
 * ロータリーノブの回転イベントを発します。
 *
 */
public interface OnRotationListener
{
	/**
	 * 回転方向のイベントを発します。
	 * @param direction 方向です。1〜3は正方向、-1〜-3は負方向の回転となります。
	 */
	public void onRotate(int direction);
}
