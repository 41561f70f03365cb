/*
 * Converts a tapped tuner list position into a station code, sends it through
 * AvrController.sendWithPrSuffix and logs the same code.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.View;
import android.widget.AdapterView;

import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;

/**
 * List view click-callback.
 */
final class InputTunerItemClickListener implements AdapterView.OnItemClickListener {
	private InputTunerActivity activity;
	
	/**
	 * Constructor
	 * 
	 * @param activity Outer activity
	 */
	InputTunerItemClickListener(InputTunerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		/* Build the station code from the position */
		char letter = (char) (InputTunerActivity.firstLetter + (position / InputTunerActivity.itemsPerLetter));
		// The position splits into a letter step (position / itemsPerLetter) and a number
		// (position % itemsPerLetter), each added to its base. If itemsPerLetter were 8, position
		// 10 would give firstLetter + 1 and firstNumber + 2.
		int number = InputTunerActivity.firstNumber + (position % InputTunerActivity.itemsPerLetter);
		// The format puts a literal 0 between the letter and the number.
		AvrController.getInstance().sendWithPrSuffix(String.format("%c0%d", letter, number));	
		AppLog.logInfo("dev1 InputTunerActivity OnItemClickListener" + String.format("%c0%d", letter, number));
	}
}
