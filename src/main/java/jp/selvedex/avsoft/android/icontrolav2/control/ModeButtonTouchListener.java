package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;

final class ModeButtonTouchListener implements OnTouchListener
{
	private ControlActivity activity;
	
	ModeButtonTouchListener(ControlActivity activity)
	{
		this.activity = activity;
	}

	/*
	 * (非 Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				AvrController avr = AvrController.getInstance();
				// Mode 1 uses the main mute command; modes 2 and 3 pass the mode as the zone
				// number.
				switch (ControlActivity.mode)
				{
					case 1:
						// The request is the opposite of the checkbox state: checked sends false,
						// unchecked sends true.
						if (activity.sideCheck.isChecked())
						{
							avr.sendMute(false);
						}
						else
						{
							avr.sendMute(true);
						}
						break;
					case 2:
					case 3:
						if (activity.sideCheck.isChecked())
						{
							avr.sendMuteZone(false, ControlActivity.mode);
						}
						else
						{
							avr.sendMuteZone(true, ControlActivity.mode);
						}
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
		return true;
	}
}
