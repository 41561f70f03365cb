package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.View;
import android.view.View.OnClickListener;

import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;

/**
 * Input-select button for the tuner. It sends and records the same function number, 2, so the two
 * must change together.
 */
final class TunerButtonClickListener implements OnClickListener
{
	private InputSelAdapter owner;

	TunerButtonClickListener(InputSelAdapter owner)
	{
		this.owner = owner;
	}

	/*
	 * (非 Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Sends function 2 for the current source, records it as selected, refreshes and opens
		// the tuner presets.
		AvrController.getInstance().sendFunctionCommand(2, owner.activity.zone);
		owner.activity.inputType = 2;
		owner.activity.updateSelection();
		owner.activity.openTuner();
	}

}
