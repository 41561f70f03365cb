package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.View;
import android.view.View.OnClickListener;

import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;

/**
 * Input-select button for the BD source. It sends and records the same function number, 25, so the
 * two must change together.
 */
final class BdButtonClickListener implements OnClickListener
{
	private InputSelAdapter owner;
	
	BdButtonClickListener(InputSelAdapter owner)
	{
		this.owner = owner;
	}

	/*
	 * (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v)
	{
		// Sends function 25 for the current source, records it as selected, refreshes and opens
		// the BD screen.
		AvrController.getInstance().sendFunctionCommand(25, owner.activity.zone);
		owner.activity.inputType = 25;
		owner.activity.updateSelection();
		owner.activity.openBdpScreen();
	}

}
