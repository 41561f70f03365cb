package jp.selvedex.avsoft.android.icontrolav2.custom;

/**
 * Callback of {@link TouchListView}: a dragged row has moved to another position.
 */
public interface ItemMoveCallback
{
	/**
	 * Called each time the dragged row passes onto another row.
	 * @param from position the dragged row had
	 * @param to position under the finger
	 */
	public void onItemMove(int from, int to);

}
