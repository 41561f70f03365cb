/*
 * Turns finger movement around the knob's centre into rotation. Each down or move event inside a
 * ring between a fifth of the dial radius and the full radius gives an angle. The change from the
 * previous angle goes to the ticker and then either nudges the dial's sweep or becomes a step of
 * ±1 to ±3 for the listener. Other events reset the previous angle.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.CheckBox;

import jp.selvedex.avsoft.android.icontrolav2.base.RotatingImageView;

/**
 * ロータリーノブのタッチイベントをとります。
 *
 */
final class RotaryKnobTouchView extends RotatingImageView
{
	private TickerView ticker;
	
	private DialView dial;
	
	/**
	 * 有効無効のチェックボックスです。
	 */
	private CheckBox enableBox;
	
	/**
	 * 前回のタッチ位置における角度です。
	 */
	private int lastAngle;
	
	private OnRotationListener listener;
	
	/**
	 * タッチを有効にします。
	 */
	private boolean touchEnabled;
	
	/**
	 * 回転に合わせてダイアルの円弧を増減させることを示します。
	 */
	private boolean stepped;
	
	public RotaryKnobTouchView(Context context, DialView dial, TickerView ticker, CheckBox enableBox)
	{
		super(context);
		this.dial = dial;
		this.ticker = ticker;
		this.enableBox = enableBox;
		
		this.lastAngle = -1;
	}
	
	public final void setListener(OnRotationListener listener)
	{
		this.listener = listener;
	}
	
	public final void setTouchEnabled(boolean touchEnabled)
	{
		this.touchEnabled = touchEnabled;
	}

	/*
	 * (非 Javadoc)
	 * @see jp.selvedex.avsoft.android.icontrolav2.base.RotatingImageView#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		// 有効無効チェック
		if (!enableBox.isChecked() || !touchEnabled)
		{
			// Returns before lastAngle is reset, so the previous angle survives while the knob is
			// disabled.
			return true;
		}
		
		int preAngle = lastAngle;
		lastAngle = -1;
		if ((event.getAction() == MotionEvent.ACTION_DOWN)
				|| (event.getAction() == MotionEvent.ACTION_MOVE))
		{
			int x = (int)event.getX();
			int y = (int)event.getY();
			int baseSize = dial.getRadius();
			int tx = x - centerX();
			int ty = y - centerY();
			int length = (int)Math.sqrt(tx * tx + ty * ty);
			// The bounds come from the dial's radius, which is 0 until the dial has been sized,
			// and then no touch passes.
			if (((baseSize / 5) < length) && (length < baseSize))
			{
				double angle = Math.acos(tx / (Math.sqrt(tx * tx + ty * ty)))
						/ Math.PI * 180;
				
				// Screen y grows downward, so points above the centre are mirrored to 180..360,
				// making the angle run clockwise from three o'clock like the dial's arc.
				if (ty < 0)
				{
					angle = 360 - angle;
				}
				
				int r = (int) Math.floor(angle);
				// Rounds half up: 44.5 becomes 45.
				if (angle - r >= 0.5)
				{
					++r;
				}
				
				if (0 <= preAngle)
				{
					int deltDeg = r - preAngle;
					// Wraps the change into -180..180: going from 350 to 5 gives -345, which is
					// corrected to 15.
					if (180 < deltDeg)
					{
						deltDeg -= 360;
					}
					else if (-180 > deltDeg)
					{
						deltDeg += 360;
					}
					
					ticker.scrollBy(deltDeg);
					
					if (stepped)
					{
						int angleToSweep = 0;
						// Only the direction counts here; a change of 90° or more in either
						// direction leaves the sweep unchanged.
						if ((deltDeg > 0) && (deltDeg < 90))
						{
							angleToSweep = 2;
						}
						else if ((deltDeg < 0) && (deltDeg > -90))
						{
							angleToSweep = -2;
						}
						
						if (0 != angleToSweep)
						{
							dial.adjustSweep(angleToSweep);
						}
					}
					else
					{
						int rotate = Math.abs(deltDeg);
						if (0 < rotate && rotate < 90)
						{
							// A change of -45 becomes 2 here and -2 after the sign is applied.
							if (rotate < 40)
							{
								rotate = 1;
								Log.d("rotate out", "0 < rotate < 40");
							}
							else
							{
								rotate = 2;
								Log.d("rotate out", "40 <= rotate < 90");
							}
						}
						else if (rotate >= 90)
						{
							rotate = 3;
							Log.d("rotate out", "rotate >= 90");
						}
						Log.d("deltDeg", String.format("%d", deltDeg));
						if (deltDeg < 0)
						{
							rotate *= -1;
						}
						if (0 != rotate && null != listener)
						{
							listener.onRotate(rotate);
						}
					}
				}
				
				// Set only after a touch inside the ring.
				lastAngle = r;
			}
		}
		
		return true;
	}

}
