/*
 * Home screen with four navigation buttons and four image views animated frame by frame. onResume
 * allocates static frame caches of 24, 24, 24 and 12 slots and posts ImageCycleTask, which calls
 * showNextFrames repeatedly. Each call lazily loads any missing frame from a resource id that is
 * then incremented, so frames come from consecutive ids. onPause drops the caches, stops the task
 * and resets the counter and ids. The back key, or a resume after requestExit, releases the
 * receiver connection and ends the process.
 */
package jp.selvedex.avsoft.android.icontrolav2.portal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.balance.BalanceActivity;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.control.ControlActivity;
import jp.selvedex.avsoft.android.icontrolav2.emphasis.EmphasisActivity;
import jp.selvedex.avsoft.android.icontrolav2.precision.PrecisionActivity;

public class PortalActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton controlButton, balanceButton, precisionButton, emphasisButton;

	private ImageView firstImage;

	private ImageView secondImage;

	private ImageView thirdImage;

	private ImageView fourthImage;

	/**
	 * Frame caches are static and rebuilt on each resume. They are null between onPause and
	 * onResume, and showNextFrames then fails.
	 */
	private static Drawable[] secondDrawables, firstDrawables, fourthDrawables, thirdDrawables;

	/**
	 * For each animation, the index of the next frame to show and the resource id of the next
	 * frame to load; an id advances only when a new slot is filled.
	 */
	private int secondIndex, firstIndex, fourthIndex, thirdIndex, firstResId, secondResId, thirdResId, fourthResId;

	/**
	 * Number of animation steps since the last pause, read and incremented by ImageCycleTask to
	 * pick its delay.
	 */
	static int changeCount = 0;

	/**
	 * Static, so a request made from any screen is acted on when this activity next resumes;
	 * nothing here clears it.
	 */
	private static boolean exitRequested = false;

	Handler handler = new Handler();

	public PortalActivity() {
		secondIndex = firstIndex = fourthIndex = thirdIndex = 0;
		// first frame of each animation; following frames have consecutive resource ids
		firstResId = 2130837666;
		secondResId = 2130837528;
		thirdResId = 2130837504;
		fourthResId = 2130837690;
	}

	public static void requestExit() {
		exitRequested = true;
	}

	@Override
	protected final void onCommunicationError() {
		// communication errors are ignored on this screen
	}

	private Runnable cycleTask = new ImageCycleTask(this);

	public final void showNextFrames() {

		// Slot k is filled on its first visit with the starting id plus k; e.g. the fourth
		// animation's 12 slots take its starting id plus 0 to 11. After the index wraps, the
		// cached drawables are reused and the id stops advancing.
		if (firstDrawables[firstIndex] == null) {
			firstDrawables[firstIndex] = getResources().getDrawable(firstResId);
			firstResId++;
		}
		if (secondDrawables[secondIndex] == null) {
			secondDrawables[secondIndex] = getResources().getDrawable(secondResId);
			secondResId++;
		}
		if (fourthDrawables[fourthIndex] == null) {
			fourthDrawables[fourthIndex] = getResources().getDrawable(fourthResId);
			fourthResId++;
		}
		if (thirdDrawables[thirdIndex] == null) {
			thirdDrawables[thirdIndex] = getResources().getDrawable(thirdResId);
			thirdResId++;
		}
		firstImage.setImageDrawable(firstDrawables[firstIndex]);
		secondImage.setImageDrawable(secondDrawables[secondIndex]);
		thirdImage.setImageDrawable(thirdDrawables[thirdIndex]);
		fourthImage.setImageDrawable(fourthDrawables[fourthIndex]);

		firstIndex++;
		secondIndex++;
		thirdIndex++;
		fourthIndex++;
		// Each index wraps to 0 at its own array length, so the fourth animation repeats twice as
		// often as the others.
		if (firstIndex >= firstDrawables.length)
			firstIndex = 0;
		if (secondIndex >= secondDrawables.length)
			secondIndex = 0;
		if (thirdIndex >= thirdDrawables.length)
			thirdIndex = 0;
		if (fourthIndex >= fourthDrawables.length)
			fourthIndex = 0;
	}

	@Override
	public void onClick(View v) {
		// The transition type is set before the checks, so it is set even for a view that matches
		// none of the four buttons.
		this.setTransitionType(3);

		if (controlButton == v)

		{
			navigateTo(ControlActivity.class);
		} else if (precisionButton == v)

		{
			navigateTo(PrecisionActivity.class);
		} else if (emphasisButton == v)

		{
			navigateTo(EmphasisActivity.class);
		} else if (balanceButton == v)
			navigateTo(BalanceActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(2130903064);

		controlButton = (ImageButton) findViewById(R.id.portal_control_button);
		balanceButton = (ImageButton) findViewById(R.id.portal_balance_button);
		precisionButton = (ImageButton) findViewById(R.id.portal_precision_button);
		emphasisButton = (ImageButton) findViewById(R.id.portal_emphasis_button);
		firstImage = (ImageView) findViewById(R.id.portal_image1);
		secondImage = (ImageView) findViewById(R.id.portal_image2);
		thirdImage = (ImageView) findViewById(R.id.portal_image3);
		fourthImage = (ImageView) findViewById(R.id.portal_image4);
		controlButton.setOnClickListener(this);
		balanceButton.setOnClickListener(this);
		precisionButton.setOnClickListener(this);
		emphasisButton.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AvrController.getInstance().release();
			// Back does not navigate: it releases the receiver connection and terminates the whole
			// process, so this call never returns.
			System.exit(0);
		} else {

			res = super.onKeyDown(keyCode, event);

		}
		return res;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the caches, count and ids here restarts every animation from its first frame on
		// the next resume; removeCallbacks stops the pending step.
		secondDrawables = null;
		firstDrawables = null;
		fourthDrawables = null;
		thirdDrawables = null;
		changeCount = 0;
		handler.removeCallbacks(cycleTask);

		firstResId = 2130837666;
		secondResId = 2130837528;
		thirdResId = 2130837504;
		fourthResId = 2130837690;
	}

	@Override
	public void onResume() {
		super.onResume();

		// An exit requested elsewhere is acted on here, before any frame is prepared.
		if (exitRequested) {
			AvrController.getInstance().release();
			System.exit(0);
		}

		// These sizes fix the frame counts: 24 for three animations and 12 for the fourth.
		secondDrawables = new Drawable[24];
		firstDrawables = new Drawable[24];
		fourthDrawables = new Drawable[12];
		thirdDrawables = new Drawable[24];
		// Shows each starting frame at once; the cycle task then replaces them from the caches
		// after 10 ms.
		firstImage.setImageResource(firstResId);
		secondImage.setImageResource(secondResId);
		thirdImage.setImageResource(thirdResId);
		fourthImage.setImageResource(fourthResId);
		handler.postDelayed(cycleTask, 10);
	}

}
