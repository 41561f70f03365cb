package jp.selvedex.avsoft.android.icontrolav2.control;

/**
 * リストアイテムを表現します。
 *
 */
final class ListItem
{
	/**
	 * アイテムの種類です。
	 */
	public short type;

	/**
	 * 表示テキストです。
	 */
	public String text;

	/**
	 * アイコンのリソースIDです。
	 */
	public int iconRes;

	/**
	 * 背景画像のリソースIDです。
	 */
	public int backgroundRes;
}
