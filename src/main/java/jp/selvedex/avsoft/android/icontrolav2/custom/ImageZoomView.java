package jp.selvedex.avsoft.android.icontrolav2.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Zoom mode of the emphasis screen: draws the image of the given icon scaled by the current zoom.
 */
public class ImageZoomView extends EmphasisZoomView
{
	private ImageView icon;

	public ImageZoomView(Context context, ImageView icon)
	{
		super(context);
		this.icon = icon;
		resetZoom();
	}

	@Override
	protected void onInitialize(Context context)
	{
		// Only a BitmapDrawable yields a bitmap; a null icon or any other drawable leaves the
		// bitmap unset.
		Drawable drawable = (icon != null) ? icon.getDrawable() : null;
		if (drawable instanceof BitmapDrawable)
		{
			setBitmap(((BitmapDrawable) drawable).getBitmap());
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The layer is drawn after super.onDraw so it sits above what the base view draws.
		drawLayer(canvas);
	}
}
