package jp.selvedex.avsoft.android.icontrolav2.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * Custom view for displaying the image (bitmap) which can be rotated.
 */
public class RotatingImageView extends View {
	private Bitmap bitmap = null;
	
	private int rotation = 0;
	/**
	 * 1 draws the bitmap at its own size; 0.5 halves both sides.
	 */
	private double scale = 1f;
	/**
	 * Zero until the first layout, when onSizeChanged sets it to the view centre.
	 */
	private int centerX;
	private int centerY;

	/**
	 * Constructor for the view object.
	 * @param context Context of the application.
	 */
	public RotatingImageView(Context context) {
		super(context);
	}

	/**
	 * This method can be used to specify the bitmap which will be rotated and drawn.
	 * @param bitmap Set instance of bitmap to be rotated.
	 */
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Draw the bitmap scaled and rotated around the center coordinate.
	 * 
	 * 		canvas.rotate(degree, centerX, centerY);
	 * 
	 * has same effect of;
	 * 		canvas.translate(centerX, centerY);
	 * 		canvas.rotate(degree);
	 * 		canvas.translate(-centerX, -centerY);
	 */
	public final void drawLayer(Canvas canvas) {
		if (this.bitmap != null) {
	        // The destination rectangle is centred on the centre point, e.g. a 100 px wide bitmap
	        // at scale 1.5 around x=200 spans 125 to 275.
	        int startX = (int)(centerX - bitmap.getWidth() * scale / 2f);
	        int startY = (int)(centerY - bitmap.getHeight() * scale / 2f);
	        int endX = (int)(centerX + bitmap.getWidth() * scale / 2f);
	        int endY = (int)(centerY + bitmap.getHeight() * scale / 2f);
	        // Rotation is applied to the canvas and not restored here, so callers that draw more
	        // afterwards should save and restore the canvas themselves.
	        canvas.rotate(rotation, centerX, centerY);

	        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	        Rect dst = new Rect(startX, startY, endX, endY);
	        canvas.drawBitmap(bitmap, src, dst, null);
		}
	}

	/**
	 * Set the scale factor of bitmap drawing.
	 * Value bigger than {@code 1} will enlarge the bitmap, smaller value will reduce.
	 * 
	 * @param scale Scale factor.
	 */
	public final void setScale(double scale) {
		this.scale = scale;
	}

	/**
	 * Specify the rotation angle in degree used by {@link #drawLayer(Canvas)}.
	 * @param degree Rotation angle in degree, positive clockwise.
	 */
	public final void setRotationAngle(int degree) {
		this.rotation = degree;
	}

	
	/**
	 * Get the center x coordinate used for the rotation.
	 * @return x coordinate value.
	 * @see RotatingImageView#setRotationAngle(int)
	 */
	public final int centerX() {
		return centerX;
	}
	
	/**
	 * Get the center y coordinate used for the rotation.
	 * @return y coordinate value.
	 * @see RotatingImageView#setRotationAngle(int)
	 */
	public final int centerY() {
		return centerY;
	}
	
	/**
	 * Shift the center coordinate by a zero offset, leaving it unchanged.
	 * @see RotatingImageView#centerX()
	 * @see RotatingImageView#centerY()
	 */
	public final void resetCenter() {
		// Adding zero leaves the centre exactly as onSizeChanged set it.
		this.centerX += 0;
		this.centerY += 0;
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// initialize the center coordinate at the center of the view
		this.centerX = w / 2;
		this.centerY = h / 2;
	}
}
