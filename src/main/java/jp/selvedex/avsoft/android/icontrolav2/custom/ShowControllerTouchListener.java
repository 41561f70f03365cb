package jp.selvedex.avsoft.android.icontrolav2.custom;

import android.view.MotionEvent;
import android.view.View;

final class ShowControllerTouchListener implements View.OnTouchListener {

	private CustomMediaController controller;

	ShowControllerTouchListener(CustomMediaController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent event) {
		// A press hides a showing controller. Returning false lets the
		// event reach the view.
		if ((event.getAction() == MotionEvent.ACTION_DOWN) && (controller.showing)) {
			controller.hide();
			return false;
		}
		return false;
	}
}
