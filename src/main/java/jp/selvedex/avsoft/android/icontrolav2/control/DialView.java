/*
 * Draws the dial's level indicator as a filled pie wedge, with the sweep set either as a fraction
 * of the 272° maximum or by relative steps. Each setter stores its value and calls invalidate() so
 * that onDraw repaints. onSizeChanged works out the radius and the wedge bounds that onDraw and
 * the knob's touch handling read.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import jp.selvedex.avsoft.android.icontrolav2.base.RotatingImageView;

/**
 * ロータリーノブのダイアルです。
 *
 */
final class DialView extends RotatingImageView
{	
	/**
	 * 表示フラグです。
	 */
	private boolean visible = true;
	
	/**
	 * 円弧の角度です。
	 */
	private int sweepAngle = 130;
	
	/**
	 * 半径です。
	 */
	private int radius = 0;

	/**
	 * アクティブフラグです。
	 */
	private boolean active = true;
	
	/**
	 * アラートフラグです。
	 */
	private boolean alert = false;

	/**
	 * 円弧の外接矩形です。
	 */
	private RectF arcBounds;
	
	public DialView(Context context)
	{
		super(context);
	}
	
	/**
	 * 半径を取得します。
	 */
	public final int getRadius()
	{
		return radius;
	}
	
	/**
	 * 円弧の角度を設定します。
	 * @param fraction 最大角度(272°)を1とする割合です。
	 */
	public final void setSweepFraction(float fraction)
	{
		// The cast truncates: 0.5 gives 136°, and 0.999 gives 271.
		sweepAngle = (int)(272 * fraction);
		invalidate();
	}
	
	/**
	 * 円弧の角度を増減します。単位は°です。
	 * @param degrees 角度です。
	 */
	public final void adjustSweep(int degrees)
	{
		sweepAngle += degrees;
		// Kept within 0..272, so 270 plus 5 becomes 272.
		if (272 < sweepAngle)
		{
			sweepAngle = 272;
		}
		else if (0 > sweepAngle)
		{
			sweepAngle = 0;
		}
		invalidate();
	}
	
	/**
	 * 表示フラグを設定します。
	 * @param visible
	 */
	public final void setVisible(boolean visible)
	{
		this.visible = visible;
		invalidate();
	}
	
	/**
	 * アクティブフラグを設定します。
	 * @param active
	 */
	public final void setActive(boolean active)
	{
		this.active = active;
		invalidate();
	}
	
	/**
	 * アラートフラグを設定します。
	 * @param alert
	 */
	public final void setAlert(boolean alert)
	{
		this.alert = alert;
		invalidate();
	}
	
	/*
	 * (非 Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected final void onDraw(Canvas canvas)
	{
		// Nothing is drawn while the view is hidden or inactive.
		if (visible && active)
		{
			Paint arcPaint = new Paint();
			if (alert)
			{
				arcPaint.setARGB(255, 204, 62, 30);
			}
			else
			{
				arcPaint.setARGB(255, 15, 83, 255);
			}
			arcPaint.setAntiAlias(true);
			// Canvas angles run clockwise from three o'clock, so a full 272° sweep from 134° ends
			// at 46°, leaving a gap at the bottom; useCenter true fills the wedge to the centre.
			canvas.drawArc(arcBounds, 134, sweepAngle, true, arcPaint);
		}
	}

	/*
	 * (非 Javadoc)
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected final void onSizeChanged(int width, int height, int oldw, int oldh)
	{
		super.onSizeChanged(width, height, oldw, oldh);
		int baseSize = (width >= height) ? height : width;
		// Half of 80% of the shorter side: a 500 by 400 view gives 400*4/5/2 = 160.
		radius = baseSize * 4 / 5 / 2;
		arcBounds = new RectF(centerX() - radius, centerY() - radius, centerX() + radius, centerY() + radius);
	}

}
