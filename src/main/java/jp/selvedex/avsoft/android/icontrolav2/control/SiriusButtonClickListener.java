package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.View;
import android.view.View.OnClickListener;

import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;

/**
 * Input-select button for Sirius. It sends and records the same function number, 27, so the two
 * must change together.
 */
final class SiriusButtonClickListener implements OnClickListener
{
	private InputSelAdapter owner;

	SiriusButtonClickListener(InputSelAdapter owner)
	{
		this.owner = owner;
	}

	/*
	 * (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Sends function 27 for the current source, records it as selected, refreshes and opens
		// the Sirius list.
		AvrController.getInstance().sendFunctionCommand(27, owner.activity.zone);
		owner.activity.inputType = 27;
		owner.activity.updateSelection();
		owner.activity.openSiriusList();
	}

}
