/*
 * Sets the power checkbox's pressed look itself. On release it sends a power command for the zone
 * selected in ControlActivity, asking for the opposite of the box's checked state.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;

final class PowerTouchListener implements OnTouchListener
{
	private ControlActivity activity;
	
	PowerTouchListener(ControlActivity activity)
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
			// Set by hand because returning true stops the checkbox's own touch handling.
			activity.powerCheck.setPressed(true);
			
			break;
		// A cancelled gesture clears the pressed look and sends nothing.
		case MotionEvent.ACTION_CANCEL:
			activity.powerCheck.setPressed(false);
			
			break;
		case MotionEvent.ACTION_UP:
			AvrController avr = AvrController.getInstance();
			switch (ControlActivity.zone)
			{
			case 1:
				// The command asks for the opposite of the current checked state; zone selects the
				// main or zone command.
				if (activity.powerCheck.isChecked())
				{
					avr.sendPower(false);
				}
				else
				{
					avr.sendPower(true);
				}
				break;
			case 2:
			case 3:
				if (activity.powerCheck.isChecked())
				{
					avr.setPowerState(false, ControlActivity.zone);
				}
				else
				{
					avr.setPowerState(true, ControlActivity.zone);
				}
				break;
			default:
				break;
			}
			
			// Cleared after the command for any zone value, including unknown ones.
			activity.powerCheck.setPressed(false);
			
			break;
		default:
			break;
		}
		return true;
	}
}
