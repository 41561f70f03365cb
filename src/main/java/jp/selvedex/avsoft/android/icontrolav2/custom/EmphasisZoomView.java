/*
 * Turns tilt readings into a zoom target and moves the image scale toward it one fixed step per
 * timer tick, reporting a 0–48 index to the zoom listener. updateZoom sets a clamped target.
 * onTick steps zoomValue unless holding, applies it with setScale and passes computeIndex to the
 * listener. initialize starts the timer; release stops it and recycles both bitmaps.
 */
package jp.selvedex.avsoft.android.icontrolav2.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.base.FrameTimer;
import jp.selvedex.avsoft.android.icontrolav2.base.RotatingImageView;
import jp.selvedex.avsoft.android.icontrolav2.base.TimerCallback;

public class EmphasisZoomView extends RotatingImageView implements TimerCallback
{
	protected double zoomValue;

	private double targetzoomValue = 0;

	protected int selectedIndex = -1;

	protected boolean scrolling = false;

	private boolean holding = false;

	protected Bitmap normalBitmap;

	protected Bitmap emphasizedBitmap;

	protected FrameTimer zoomTimer;

	private LevelChangeListener zoomListener = null;

	public EmphasisZoomView(Context context)
	{
		super(context);
	}

	/**
	 * Target 0.0 is below the 0.1936 floor, so onTick idles at the reset scale until the next tilt
	 * reading sets a real target.
	 */
	protected final void resetZoom()
	{
		targetzoomValue = 0.0;
		zoomValue = 0.3952;
		setScale(zoomValue);
	}

	public void initialize(Context context)
	{
		onInitialize(context);
		zoomTimer = new FrameTimer(this);
		zoomTimer.setTiming(12, 12);
		zoomTimer.setCallback(this);
		zoomTimer.start();
	}

	public void restart(Context context)
	{
		onInitialize(context);
		resetZoom();
	}

	protected void onInitialize(Context context)
	{
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		AppLog.logDebug("Emphasis onDraw zoomValue:targetzoomValue "+zoomValue +"\t"+targetzoomValue);
	}

	public void setSelectedIndex(int index)
	{
		selectedIndex = index;

	}

	public final void setHolding(boolean holding)
	{
		this.holding = holding;
	}

	public void setScrolling(boolean flag)
	{
		scrolling = flag;
	}

	public final void updateZoom(double tilt)
	{
        // Tilt 0 gives the rest scale 0.3952, +7.5 gives 1.0 and -7.5 gives 0.1936, so forward
        // tilt covers three times the range of backward tilt.
        double newzoomValue = tilt>0? 0.3952+0.6048*tilt/7.5:0.3952+0.2016*tilt/7.5;
		// Ignore changes smaller than half a zoom step
		if (Math.abs(newzoomValue - targetzoomValue) < 0.0084)
		{
			return;
		}
       
        targetzoomValue = newzoomValue; 
		AppLog.logDebug("chageZooming "+targetzoomValue + "\t" + tilt);
		// Clamping keeps the target in 0.1936..1.0, the range computeIndex maps to 0..48, whatever
		// the tilt.
		if (targetzoomValue > 1.0)
		{
			targetzoomValue = 1.0;
		} 
		else if (targetzoomValue < 0.1936)
		{
			targetzoomValue = 0.1936;
		}	
	}

	public void release()
	{
		if (normalBitmap != null)
		{
			normalBitmap.recycle();
			normalBitmap = null;
		}
		if (emphasizedBitmap != null)
		{
			emphasizedBitmap.recycle();
			emphasizedBitmap = null;
		}
		if (zoomTimer != null)
		{
			zoomTimer.removeCallback(this);
			zoomTimer.stop();
			zoomTimer = null;
		}
	}

	public final void setZoomListener(LevelChangeListener listener)
	{
		zoomListener = listener;
	}

	@Override
	public final void onStart()
	{
	}

	@Override
	public final void onStop()
	{
	}

	@Override
	public final void onTick()
	{

		// The floor check skips ticks while the target is still 0 from construction or resetZoom.
		if (targetzoomValue < 0.1936 || holding)
		{
			return;
		}
		// Move one step (0.8064 / 48) towards the target
		if (zoomValue > targetzoomValue)
		{
			// Overshoot snaps to the target, so zoomValue settles on it exactly instead of
			// swinging by one step.
			zoomValue-=0.0168;
			if (zoomValue < targetzoomValue)
			{
				zoomValue = targetzoomValue;
			}
		}
		else
		{
			zoomValue+=0.0168;
			if (zoomValue > targetzoomValue)
			{
				zoomValue = targetzoomValue;
			}
		}		
		AppLog.logDebug("Emphasis onTimerAnimationFrame zoomValue:targetzoomValue "+zoomValue +"\t"+targetzoomValue);
		setScale(zoomValue);
		int sliderValue =computeIndex();
		if (zoomListener != null)
		{
			zoomListener.onIndexChanged(sliderValue);
		}
	}

	
	protected final int computeIndex()
	{
		// Example: 0.3952 gives 0.2016*48/0.8064 = 12 and 1.0 gives 48; the cast truncates.
		return (int)((float)(zoomValue - 0.1936)*48/0.8064f);
	}

	@Override
	public final void onComplete()
	{
	}
}
