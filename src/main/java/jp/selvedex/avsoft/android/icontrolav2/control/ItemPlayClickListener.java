package jp.selvedex.avsoft.android.icontrolav2.control;

import android.view.View;

/**
 * Button click listener.
 */
final class ItemPlayClickListener implements View.OnClickListener {
	// Outer activity
	private ItemPlayActivity activity;
	
	/**
	 * Constructor
	 * 
	 * @param activity Outer activity
	 */
	ItemPlayClickListener(ItemPlayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// All buttons share one handler that dispatches on the view id.
		ItemPlayActivity.handleButtonClick(activity, v.getId());
	}
}
