/*
 * An integer slider built from an inflated layout that holds min and max labels, a row of ticks
 * and a draggable thumb image. setRange stores the range and the label texts and marks the ticks
 * pending. The next onMeasure measures the track, places one tick per integer value and positions
 * the thumb. The thumb's touches go to a SeekBarTouchListener that is given this bar. The static
 * helpers move the thumb and report the rounded value, and startTracking and stopTracking switch
 * the thumb image and notify the listeners. SeekBar.OnSeekBarChangeListener is always called with
 * a null SeekBar.
 */
package jp.selvedex.avsoft.android.icontrolav2.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;

public class CustomSeekBar extends RelativeLayout
{
	private ViewGroup tickContainer = null;

	private TextView minLabel = null;

	private TextView maxLabel = null;

	ImageView thumb = null;
	/**
	 * Track width in px, set in onMeasure to the measured width minus both label widths. It is 0
	 * until then.
	 */
	int trackWidth = 0;
	private boolean tracking = false;
	private boolean ticksPending = false;
	/** The ticks of the current range, removed when the next range builds its own. */
	private ImageView[] ticks = null;
	int max = 10;
	int min = 0;
	/**
	 * The start value -1000 lies outside the default range 0..10, so the first setProgress with
	 * any value in that range takes effect.
	 */
	int progress = -1000;
	SeekBar.OnSeekBarChangeListener changeListener = null;
	SeekListener valueListener = null;
	/**
	 * Raw X of the last applied move. dragThumb measures each new move from this point.
	 */
	int lastTouchX = -400;
	int thumbWidth = 34;
	private View.OnTouchListener touchListener = new SeekBarTouchListener(this);

	public CustomSeekBar(Context context, AttributeSet attrs)
	{
		super(context,attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		this.tickContainer = ((ViewGroup)inflater.inflate(2130903061,null));
		this.minLabel = ((TextView)this.tickContainer.findViewById(2131100093));
		this.maxLabel = ((TextView)this.tickContainer.findViewById(2131100094));
		this.thumb = ((ImageView)this.tickContainer.findViewById(2131100095));
		this.thumb.setOnTouchListener(this.touchListener);
		addView(this.tickContainer);
		// Replaces the default with 23 times the display scale, truncated to px.
		this.thumbWidth = ((int)(23.0F * BaseActivity.getDisplayScale()));
	}

	/**
	 * Keeps the parent from taking over the touch stream while the thumb is being dragged.
	 */
	static void requestParentDisallowIntercept(CustomSeekBar bar)
	{
		if (bar.thumb.getParent() != null) {
			bar.thumb.getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	// Moves the thumb with the finger and reports the value it now points at.
	static void dragThumb(CustomSeekBar bar, MotionEvent event)
	{
		// Moves under 5 px are ignored and lastTouchX is not updated, so small moves add up until
		// together they pass 5.
		int delta = (int)event.getRawX() - bar.lastTouchX;
		if (Math.abs(delta) < 5) {
			return;
		}

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)bar.thumb.getLayoutParams();
		int offset = delta + lp.leftMargin;
		float scale;
		if (offset < 0) {
			offset = 0;
			scale = 0.0F;
		} else if (offset > bar.trackWidth - bar.thumbWidth) {
			offset = bar.trackWidth - bar.thumbWidth;
			scale = 1.0F;
		} else {
			scale = (float)offset / (bar.trackWidth - bar.thumbWidth);
		}

		// Example: trackWidth 200, thumbWidth 34 and offset 83 give scale 83/166 = 0.5. With range
		// 0..10 the value is 5.0, then 5.5, which the int cast truncates to 5, so values round
		// half away from zero.
		float value = scale * (bar.max - bar.min) + bar.min;
		if (value > 0.0F) {
			value = (float)(value + 0.5);
		} else if (value < 0.0F) {
			value = (float)(value - 0.5);
		}

		bar.lastTouchX = (int)event.getRawX();
		int rounded = (int)value;
		if (bar.progress != rounded) {
			bar.progress = rounded;
		}

		// Both listeners are called on every applied move, even when the rounded value has not
		// changed.
		if (bar.changeListener != null) {
			bar.changeListener.onProgressChanged(null, rounded, true);
		}

		if (bar.valueListener != null) {
			bar.valueListener.onProgressChanged(bar, rounded);
		}

		lp.leftMargin = offset;
		bar.thumb.setLayoutParams(lp);
	}

	/**
	 * The scale is 0 when the range is empty, and held to 0..1, so a progress outside the range
	 * puts the thumb at the nearer end. Example: min -5, max 5, progress 0 puts the thumb at half
	 * of trackWidth - thumbWidth.
	 */
	private void updateThumbPosition()
	{
		float scale = 0.0F;
		if (this.max > this.min) {
			scale = Math.max(0.0F, Math.min(1.0F, (float)(this.progress - this.min) / (this.max - this.min)));
		}


		RelativeLayout.LayoutParams lp = (LayoutParams) thumb.getLayoutParams();


		int offset = (int)(scale * (this.trackWidth - this.thumbWidth));



		lp.leftMargin = offset;


		this.thumb.setLayoutParams(lp);
	}
	/**
	 * Snaps the thumb to the rounded progress, then reports the stop and the final value to both
	 * listeners.
	 */
	protected final void stopTracking() {
		updateThumbPosition();

		this.thumb.setImageResource(2130837754);
		if (this.changeListener != null)
		{
			this.changeListener.onStopTrackingTouch(null);
		}

		this.tracking = false;
		if (this.changeListener != null) {
			this.changeListener.onProgressChanged(null, this.progress, true);
		}

		if (this.valueListener != null)
			this.valueListener.onProgressChanged(this, this.progress);
	}

	/**
	 * Ignored while dragging, so outside updates do not move the thumb away from the finger. A
	 * value outside min..max is stored, but the thumb is not moved.
	 */
	public final void setProgress(int value)
	{
		if ((this.tracking) || (this.progress == value)) {
			return;
		}

		this.progress = value;
		if ((this.progress < this.min) || (this.progress > this.max)) {
			return;
		}

		updateThumbPosition();
	}

	/**
	 * The call is ignored unless upper is greater than lower. setProgress(this.progress) returns
	 * at once because the value is unchanged, so the thumb and ticks are repositioned in the next
	 * onMeasure.
	 */
	public final void setRange(int upper, int lower)
	{
		if (upper <= lower) {
			return;
		}
		this.max = upper;
		this.min = lower;
		setProgress(this.progress);

		if (this.minLabel != null) {
			this.minLabel.setText(String.valueOf(lower));
		}

		if (this.maxLabel != null) {
			this.maxLabel.setText(String.valueOf(upper));
		}

		this.ticksPending = true;
	}

	public final void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener)
	{
		this.changeListener = listener;
	}

	public final void setSeekBarListener(SeekListener seekListener)
	{
		this.valueListener = seekListener;
	}

	protected final void startTracking() {
		if (this.changeListener != null) {
			this.changeListener.onStartTrackingTouch(null);
		}
		this.thumb.setImageResource(2130837755);
		
		this.tracking = true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ticks are built once per setRange, in place of the previous range's. setRange keeps
		// tickslength above 0.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (this.ticksPending == true)
		{
			int tickslength = this.max - this.min;
			this.ticksPending = false;

			if (this.tickContainer != null) {
				if (this.ticks != null) {
					for (ImageView tick : this.ticks) {
						this.tickContainer.removeView(tick);
					}
				}
				ticks = new ImageView[tickslength + 1];


				// The track spans the space left between the two labels.
				this.trackWidth = (getMeasuredWidth() - this.maxLabel.getMeasuredWidth() - this.minLabel.getMeasuredWidth());
				int range = this.trackWidth - this.thumbWidth;
				// Ticks start half a thumb width plus the min label width from the left, less 2
				// px.
				int pos = this.thumbWidth / 2 + this.minLabel.getMeasuredWidth() - 2;

				for (int i = 0; i <= tickslength; i++) {
					ticks[i] = new ImageView(getContext());

					// When the range includes negative values, the tick for value 0 gets a
					// different image.
					if ((this.min < 0) && (this.min + i == 0))
					{
						ticks[i].setImageResource(2130837856);
					} else {
						ticks[i].setImageResource(2130837855);
					}
					
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_VERTICAL);
					// Example: range 166, tickslength 10 and pos 40 place tick 3 at 3*166/10 = 49,
					// plus 40, giving 89, and tick 10 at 206.
					lp.leftMargin = (i * range / tickslength + pos);
					ticks[i].setLayoutParams(lp);
					this.tickContainer.addView(ticks[i]);
				}
			}
			updateThumbPosition();
		}
	}
}
