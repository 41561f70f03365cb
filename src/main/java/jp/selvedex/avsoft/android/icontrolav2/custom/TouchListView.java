/*
 * Lets a list reorder its rows by dragging. When dragging is enabled, a press snapshots the
 * touched row into a bitmap. Each move that reaches another row is passed to the move callback,
 * and lifting or cancelling the touch drops the snapshot. dispatchDraw paints the snapshot under
 * the finger, shifted by where inside the row it was grabbed. The hold listener hears when every
 * touch starts and ends, whether or not a drag happens. While a drag is on, the ListView itself
 * gets no touch events, so it neither scrolls nor clicks.
 */
package jp.selvedex.avsoft.android.icontrolav2.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * ListView whose rows can be dragged to reorder them while dragging is enabled. The listener of
 * {@link #setItemMoveListener} moves the data; the adapter hides the row at
 * {@link #getDragPosition()} while {@link #isDragging()}, and this view draws that row under the
 * finger.
 */
public class TouchListView extends ListView {

	private HoldListener editModeListener = null;
	private ItemMoveCallback itemMoveListener = null;
	private boolean dragEnabled = false;
	/**
	 * INVALID_POSITION here means no drag is running; isDragging checks only this field, so
	 * dragImage, dragY and dragOffset mean something only while it holds a row.
	 */
	private int dragPosition = INVALID_POSITION;
	private Bitmap dragImage = null;
	private int dragY = 0;
	/**
	 * Keeps the grab point so the image does not jump: with the row's top at 200 and the touch at
	 * 230 the offset is 30, so a finger at 400 draws the image's top at 370.
	 */
	private int dragOffset = 0;

	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Told true when a touch on the list starts and false when it ends. */
	public void setEditModeListener(HoldListener listener) {
		this.editModeListener = listener;
	}

	public void setItemMoveListener(ItemMoveCallback listener) {
		this.itemMoveListener = listener;
	}

	public void setDragEnabled(boolean enabled) {
		this.dragEnabled = enabled;
		if (!enabled) {
			stopDrag();
		}
	}

	public boolean isDragging() {
		return dragPosition != INVALID_POSITION;
	}

	public int getDragPosition() {
		return dragPosition;
	}

	/** Drops the dragged row where it is now. */
	public void stopDrag() {
		if (isDragging()) {
			dragPosition = INVALID_POSITION;
			if (dragImage != null) {
				dragImage.recycle();
				dragImage = null;
			}
			invalidateViews();
		}
	}

	private void startDrag(int position, int y) {
		View row = getChildAt(position - getFirstVisiblePosition());
		// A touch off every row gives INVALID_POSITION, so the child index is negative, getChildAt
		// returns null and no drag starts; the event then reaches the ListView as usual.
		if (row == null || row.getWidth() <= 0 || row.getHeight() <= 0) {
			return;
		}
		dragImage = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(dragImage));
		dragOffset = y - row.getTop();
		dragY = y;
		// Set last, after the bitmap exists, so isDragging never reports true without an image to
		// draw.
		dragPosition = position;
		invalidateViews();
	}

	private void moveDrag(int x, int y) {
		dragY = y;
		int position = pointToPosition(x, y);
		// Points between rows give INVALID_POSITION and are skipped. Dragging row 2 down past rows
		// 3 and 4 calls onItemMove(2, 3) and then onItemMove(3, 4).
		if (position != INVALID_POSITION && position != dragPosition) {
			if (itemMoveListener != null) {
				itemMoveListener.onItemMove(dragPosition, position);
			}
			dragPosition = position;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		boolean ret;

		if (action == MotionEvent.ACTION_DOWN && editModeListener != null) {
			editModeListener.onHoldChanged(true);
		}
		// Runs before the isDragging check, so the down event that starts a drag is already
		// consumed here.
		if (dragEnabled && action == MotionEvent.ACTION_DOWN) {
			startDrag(pointToPosition(x, y), y);
		}
		if (isDragging()) {
			if (action == MotionEvent.ACTION_MOVE) {
				moveDrag(x, y);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				stopDrag();
			}
			ret = true;
		} else {
			ret = super.onTouchEvent(ev);
		}
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && editModeListener != null) {
			editModeListener.onHoldChanged(false);
		}
		return ret;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (isDragging() && dragImage != null) {
			canvas.drawBitmap(dragImage, 0, dragY - dragOffset, null);
		}
	}
}
