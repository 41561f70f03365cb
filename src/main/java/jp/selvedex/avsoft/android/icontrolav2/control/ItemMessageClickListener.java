package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.View;

/**
 * Message click listener. Sends return for the back button,
 * otherwise enter (or the iPod action in mode 1).
 */
final class ItemMessageClickListener implements View.OnClickListener {
	// Outer activity
	private ItemMessageActivity activity;
	
	/**
	 * Constructor
	 * 
	 * @param activity Outer activity
	 */
	ItemMessageClickListener(ItemMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		/* Check whether enter or return should be sent */
		if (v.equals(activity.backButton)) {
			if (activity.controller != null) {
				activity.controller.onReturn();
			}
		} else {
			if (activity.controller != null) {
				// Mode 1 sends the iPod action through the static controller call instead of
				// enter.
				if (1 == activity.controller.getMode()) {
					PlayListDataController.onIPod();
				} else {
					activity.controller.onEnter();
				}
			}
		}
	}
}
