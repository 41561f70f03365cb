/*
 * On release, sends a mute command for the zone selected in ControlActivity that asks for the
 * opposite of the mute checkbox's current checked state.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;

final class MuteTouchListener implements OnTouchListener
{
	private ControlActivity activity;
	
	MuteTouchListener(ControlActivity activity)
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
				// Zone 1 uses the main mute command; zones 2 and 3 pass their number to the zone
				// command.
				switch (ControlActivity.zone)
				{
					case 1:
						// A checked box sends false and an unchecked box sends true.
						if (activity.muteCheck.isChecked())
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
						if (activity.muteCheck.isChecked())
						{
							avr.sendMuteZone(false, ControlActivity.zone);
						}
						else
						{
							avr.sendMuteZone(true, ControlActivity.zone);
						}
						break;
					// A zone value outside 1 to 3 sends nothing.
					default:
						break;
				}
				break;
			default:
				break;
		}
		// Every event is consumed, so the checkbox's own touch handling, including its toggling,
		// never runs.
		return true;
	}
}
