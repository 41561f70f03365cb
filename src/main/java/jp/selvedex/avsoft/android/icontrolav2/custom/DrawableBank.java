package jp.selvedex.avsoft.android.icontrolav2.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * "Drawable Bank" class holding the loaded bitmaps.
 * 
 */
final class DrawableBank
{
	
	/**
	 * bitmap of state icon pink
	 */
	private Bitmap stateIconPink;
	
	/**
	 * bitmap of state icon blue
	 */
	private Bitmap stateIconBlue;
	
	/**
	 * bitmap of state icon green
	 */
	private Bitmap stateIconGreen;
	
	/**
	 * Focus icon bitmap.
	 */
	private Bitmap focusIcon;

	/**
	 * Blink frame bitmaps.
	 */
	private Bitmap[] blinkFramesA;
	private Bitmap[] blinkFramesB;
	private Bitmap[] blinkFramesC;
	
	/**
	 * Fade frame bitmaps.
	 */
	private Bitmap[] fadeFramesA;
	private Bitmap[] fadeFramesB;
	private Bitmap[] fadeFramesC;	

	/**
	 * Pulse frame bitmaps.
	 */
	private Bitmap[] pulseFramesA;
	private Bitmap[] pulseFramesB;
	private Bitmap[] pulseFramesC;

	/**
	 * Associated Holder instance.
	 */
	private FigureEQView owner;

	/**
	 * Package resources.
	 */
	private Resources resources;

	/**
	 * Package name.
	 */
	private String packageName;

	/**
	 * A null context leaves resources unset, so loadBitmaps then loads nothing.
	 */
	public DrawableBank(FigureEQView holder, Context context)
	{
		owner = holder;
		if (context != null)
		{
			resources = context.getResources();
			packageName = context.getPackageName();
		}
	}

	/**
	 * @param index -0:A , 1:B, 2:C, 
	 * @return The state icon instance.
	 */
	public final Bitmap getStateIcon(int index)
	{
		Bitmap icon = null;
		switch(index)
		{
			case 0:
				icon = stateIconPink;
				break;
			case 1:
				icon = stateIconBlue;
				break;
			case 2:
				icon = stateIconGreen;
				break;
		}
		return icon;
	}
	
	/**
	 * @return The focus icon instance.
	 */
	public final Bitmap getFocusIcon()
	{
		return focusIcon;
	}

	/**
	 * @param index
	 *            The blink frame set (0:A, 1:B, 2:C).
	 * @param frameNum
	 *            The blink frame number.
	 * @return The specified blink frame instance.
	 */
	public final Bitmap getBlinkFrame(int index, int frameNum)
	{
		Bitmap frame = null;
		switch(index)
		{
			case 0:
				frame = blinkFramesA[frameNum];
				break;
			case 1:
				frame = blinkFramesB[frameNum];
				break;
			case 2:
				frame = blinkFramesC[frameNum];
				break;
		}
		return frame;
	}

	/**
	 * @param index
	 *            The fade frame set (0:A, 1:B, 2:C).
	 * @param frameNum
	 *            The fade frame number.
	 * @return The specified fade frame instance.
	 */
	public final Bitmap getFadeFrame(int index, int frameNum)
	{
		Bitmap frame = null;
		switch(index)
		{
			case 0:
				frame = fadeFramesA[frameNum];
				break;
			case 1:
				frame = fadeFramesB[frameNum];
				break;
			case 2:
				frame = fadeFramesC[frameNum];
				break;
		}
		return frame;
	}			
	
	/**
	 * @param index
	 *            The pulse frame set (0:A, 1:B, 2:C).
	 * @param frameNum
	 *            The pulse frame number.
	 * @return The specified pulse frame instance.
	 */
	public final Bitmap getPulseFrame(int index, int frameNum)
	{
		Bitmap frame = null;
		switch(index)
		{
			case 0:
				frame = pulseFramesA[frameNum];
				break;
			case 1:
				frame = pulseFramesB[frameNum];
				break;
			case 2:
				frame = pulseFramesC[frameNum];
				break;
		}
		return frame;
	}	

	/**
	 * Load all bitmap resources.
	 */
	public final void loadBitmaps()
	{
		// Without resources every field stays null, and a getter for frames then throws on the
		// null array.
		if (resources != null)
		{
			// State icon.
			stateIconPink = BitmapFactory.decodeResource(resources, 2130837981);
			stateIconBlue = BitmapFactory.decodeResource(resources, 2130837979);
			stateIconGreen = BitmapFactory.decodeResource(resources, 2130837980);
			
			// Focus icon.
			focusIcon = BitmapFactory.decodeResource(resources, 2130837957);

			// Create blink frame bitmaps.
			blinkFramesC = new Bitmap[4];
			for (int i = 0; i < 4; i++)
			{
				// Frames are looked up by name, with consecutive numbers for each set; the sets
				// are not in A, B, C order of their numbers.
				int resId = resources.getIdentifier(String.format("avr11_32k_ip_dl_%d", i + 890), "drawable", packageName);
				blinkFramesC[i] = BitmapFactory.decodeResource(resources, resId);
			}
			
			blinkFramesB = new Bitmap[4];
			for (int i = 0; i < 4; i++)
			{
				int resId = resources.getIdentifier(String.format("avr11_32k_ip_dl_%d", i + 894), "drawable", packageName);
				blinkFramesB[i] = BitmapFactory.decodeResource(resources, resId);
			}			

			blinkFramesA = new Bitmap[4];
			for (int i = 0; i < 4; i++)
			{
				int resId = resources.getIdentifier(String.format("avr11_32k_ip_dl_%d", i + 898), "drawable", packageName);
				blinkFramesA[i] = BitmapFactory.decodeResource(resources, resId);
			}
			
			// Create fade frame bitmaps.
			fadeFramesA = new Bitmap[3];
			for (int i = 0; i < 3; i++)
			{
				int resId = resources.getIdentifier(String.format("avr11_32k_ip_dl_%d", i + 887), "drawable", packageName);
				fadeFramesA[i] = BitmapFactory.decodeResource(resources, resId);
			}

			fadeFramesB = new Bitmap[3];
			for (int i = 0; i < 3; i++)
			{
				int resId = resources.getIdentifier(String.format("avr11_32k_ip_dl_%d", i + 884), "drawable", packageName);
				fadeFramesB[i] = BitmapFactory.decodeResource(resources, resId);
			}
			
			fadeFramesC = new Bitmap[3];
			for (int i = 0; i < 3; i++)
			{
				int resId = resources.getIdentifier(String.format("avr11_32k_ip_dl_%d", i + 881), "drawable", packageName);
				fadeFramesC[i] = BitmapFactory.decodeResource(resources, resId);
			}			
			
			// Create pulse frame bitmaps.
			pulseFramesA = new Bitmap[3];
			for (int i = 0; i < 3; i++)
			{
				int resId = resources.getIdentifier(String.format("avr11_32k_ip_dl_%d", i + 908), "drawable", packageName);
				pulseFramesA[i] = BitmapFactory.decodeResource(resources, resId);
			}

			pulseFramesC = new Bitmap[3];
			for (int i = 0; i < 3; i++)
			{
				int resId = resources.getIdentifier(String.format("avr11_32k_ip_dl_%d", i + 902), "drawable", packageName);
				pulseFramesC[i] = BitmapFactory.decodeResource(resources, resId);
			}
			
			pulseFramesB = new Bitmap[3];
			for (int i = 0; i < 3; i++)
			{
				int resId = resources.getIdentifier(String.format("avr11_32k_ip_dl_%d", i + 905), "drawable", packageName);
				pulseFramesB[i] = BitmapFactory.decodeResource(resources, resId);
			}
			
		}
	}

	/**
	 * Free all loaded bitmap resources.
	 */
	public final void recycleBitmaps()
	{
		if (stateIconPink != null)
		{
			stateIconPink.recycle();
			stateIconPink = null;
		}
		
		if (stateIconBlue != null)
		{
			stateIconBlue.recycle();
			stateIconBlue = null;
		}
		
		if (stateIconGreen != null)
		{
			stateIconGreen.recycle();
			stateIconGreen = null;
		}		
		
		if (focusIcon != null)
		{
			focusIcon.recycle();
			focusIcon = null;
		}

		Bitmap frame;

		// The arrays are null before loadBitmaps and after a recycle, so each loop runs only on a
		// loaded array.
		if (blinkFramesA != null) for (Bitmap element:blinkFramesA)
		{
			frame = element;
			if (frame != null)
			{
				frame.recycle();
			}
		}
		blinkFramesA = null;
		
		if (blinkFramesC != null) for (Bitmap element:blinkFramesC)
		{
			frame = element;
			if (frame != null)
			{
				frame.recycle();
			}
		}
		blinkFramesC = null;
		
		if (blinkFramesB != null) for (Bitmap element:blinkFramesB)
		{
			frame = element;
			if (frame != null)
			{
				frame.recycle();
			}
		}
		blinkFramesB = null;		

		if (fadeFramesA != null) for (Bitmap element:fadeFramesA)
		{
			frame = element;
			if (frame != null)
			{
				frame.recycle();
			}
		}
		fadeFramesA = null;

		if (fadeFramesC != null) for (Bitmap element:fadeFramesC)
		{
			frame = element;
			if (frame != null)
			{
				frame.recycle();
			}
		}
		fadeFramesC = null;

		if (fadeFramesB != null) for (Bitmap element:fadeFramesB)
		{
			frame = element;
			if (frame != null)
			{
				frame.recycle();
			}
		}
		fadeFramesB = null;
		
		if (pulseFramesA != null) for (Bitmap element:pulseFramesA)
		{
			frame = element;
			if (frame != null)
			{
				frame.recycle();
			}
		}
		pulseFramesA = null;

		if (pulseFramesC != null) for (Bitmap element:pulseFramesC)
		{
			frame = element;
			if (frame != null)
			{
				frame.recycle();
			}
		}
		pulseFramesC = null;

		if (pulseFramesB != null) for (Bitmap element:pulseFramesB)
		{
			frame = element;
			if (frame != null)
			{
				frame.recycle();
			}
		}
		pulseFramesB = null;		
	}
}
