package jp.selvedex.avsoft.android.icontrolav2.control;

import android.content.Context;
import android.graphics.Canvas;

import jp.selvedex.avsoft.android.icontrolav2.base.RotatingImageView;

/**
 * Ticker view.
 */
final class TickerView extends RotatingImageView {
	// Accumulated rotation offset
	private int offset;

	/**
	 * Constructor
	 * 
	 * @param context Owner context
	 */
	public TickerView(Context context) {
		super(context);
		offset = 0;
	}

	/**
	 * Adds to the rotation offset and redraws the view.
	 * 
	 * @param by Amount
	 */
	public final void scrollBy(int by) {
		// offset accumulates without limit; each call adds to the rotation applied on the next
		// draw.
		this.offset += by;
		invalidate();
	}

	// View
	@Override
	protected final void onDraw(Canvas canvas) {
		// The rotation is reapplied on every draw, so it always matches the accumulated offset.
		setRotationAngle(this.offset);
		drawLayer(canvas);
	}
}
