package jp.selvedex.avsoft.android.icontrolav2.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Slider mode of the emphasis screen: a horizontal track with a thumb at the current level index
 * (0..48), which follows the zoom that tilting drives.
 */
public class EmphasisSliderView extends EmphasisZoomView
{
	private Paint trackPaint = new Paint();

	private Paint thumbPaint = new Paint();

	public EmphasisSliderView(Context context)
	{
		super(context);
		trackPaint.setColor(Color.GRAY);
		trackPaint.setStrokeWidth(4.0f);
		thumbPaint.setColor(Color.rgb(8, 120, 190));
		thumbPaint.setAntiAlias(true);
		resetZoom();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The thumb centre runs from radius to width minus radius, so the whole thumb stays inside
		// the view.
		float radius = getHeight() / 8.0f;
		float left = radius;
		float right = getWidth() - radius;
		float y = getHeight() / 2.0f;
		canvas.drawLine(left, y, right, y, trackPaint);
		// Index 0 is the left end and 48 the right: width 200, height 40 and index 24 put the
		// thumb at x 100.
		canvas.drawCircle(left + (right - left) * computeIndex() / 48.0f, y, radius, thumbPaint);
	}
}
