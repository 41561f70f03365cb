/*
 * Public holder of a label and three short fields, with no behavior.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

/**
 * リスト管理のための構造体です。
 *
 */
public final class RecordInfo
{
	public String label;
	public short group;
	public short position;
	public short index;
}
