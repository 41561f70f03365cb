/*
 * Screen that edits an equalizer curve drawn by FigureEQView and keeps it in step with the
 * receiver. Each resume disables the view, shows the overlay, detaches the three buttons and
 * queries power. A power message with enabled set then unlocks the screen once, requests the
 * current ATB settings and accepts exactly one reply, whose nine values are clamped and drawn.
 * Edits are sent back through sendCommand, either from the view's refresh callback or from the
 * reset and preset buttons. onPause saves the view's values to the shared application module.
 */
package jp.selvedex.avsoft.android.icontrolav2.emphasis;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.app.ShareModule;
import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.PowerInfo;
import jp.selvedex.avsoft.android.icontrolav2.custom.FigureEQView;
import jp.selvedex.avsoft.android.icontrolav2.custom.EqualizerCallback;
import jp.selvedex.avsoft.android.icontrolav2.portal.PortalActivity;

public class FigureEQActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Set once a powered-on state is seen after the latest resume; later power messages are
	 * ignored until onResume clears it.
	 */
	private boolean initialized;

	/**
	 * True only between the ATB query and the first well-formed reply, so any later replies are
	 * ignored.
	 */
	private boolean acceptingData;

	private FrameLayout eqContainer;

	FigureEQView equalizerView;

	private RelativeLayout overlayLayout;

	private RadioButton radioFirst, radioSecond, radioThird;

	private EqualizerCallback callback;

	private ShareModule shareModule;

	private ImageButton resetButton;

	private Button presetButton, applyButton;

	public FigureEQActivity() {
		initialized = false;

		acceptingData = false;

		// One callback per activity instance; it is handed to the view only once the receiver
		// reports power on.
		callback = new FigureEQRefreshListener(this);
	}

	/**
	 * Builds "00", then 62 minus each offset in decimal, then "50", and sends it with the ATB
	 * suffix; e.g. offsets {0, 12, 24} give "0062503850". A null or empty array sends the fixed
	 * string instead.
	 */
	static void sendCommand(int[] offsets) {
		if (offsets == null || offsets.length == 0) {
			AvrController.getInstance().sendWithAtbSuffix("0050505050505050505050");
			return;
		}
		String command = "00";

		for (int i = 0; i < offsets.length; i++) {
			command = command.concat(String.valueOf(0x3E - offsets[i]));
		}
		command = command.concat("50");
		AvrController.getInstance().sendWithAtbSuffix(command);
		AppLog.logInfo("commond send: " + command + "ATB\n");
	}

	@Override
	public final void onMessage(Message msg) {
		switch (msg.what) {
		// equalizer (ATB) response
		case 37:

			String packet = msg.obj.toString();
			// Only a 22-character reply is parsed: two leading characters, nine two-digit fields
			// at positions 2 to 19, and two trailing ones. Each field becomes 62 minus its value,
			// so "50" gives 12, and a non-numeric field makes Integer.valueOf throw
			// NumberFormatException.
			if (acceptingData && packet != null && !"".equals(packet) && packet.length() == 22) {
				int[] offsets = { 62 - Integer.valueOf(packet.substring(2, 4)).intValue(),
						62 - Integer.valueOf(packet.substring(4, 6)).intValue(),
						62 - Integer.valueOf(packet.substring(6, 8)).intValue(),
						62 - Integer.valueOf(packet.substring(8, 10)).intValue(),
						62 - Integer.valueOf(packet.substring(10, 12)).intValue(),
						62 - Integer.valueOf(packet.substring(12, 14)).intValue(),
						62 - Integer.valueOf(packet.substring(14, 16)).intValue(),
						62 - Integer.valueOf(packet.substring(16, 18)).intValue(),
						62 - Integer.valueOf(packet.substring(18, 20)).intValue() };

				// Clamps each offset to 0..24; e.g. a field of "70" gives -8 and becomes 0, and a
				// field of "30" gives 32 and becomes 24.
				for (int i = 0; i < offsets.length; i++) {
					if (offsets[i] <= 0) {
						offsets[i] = 0;
						AppLog.logInfo("devuser appBlockList <=0");
					} else if (offsets[i] >= 24) {
						offsets[i] = 24;
						AppLog.logInfo("devuser appBlockList >=24");
					}
				}

				equalizerView.applyValues(offsets);

				acceptingData = false;

			}

			break;
		// power state
		case 0:
			// Only the first powered-on report after a resume does the setup below.
			if (initialized)
				return;
			PowerInfo powerInfo = (PowerInfo) msg.obj;
			if (powerInfo.enabled) {
				// Setup order: enable the view, query the ATB settings, open the reply gate, then
				// attach the refresh callback, hide the overlay and reattach the button listeners
				// that onResume removed.
				initialized = true;
				equalizerView.enabled = initialized;
				AvrController.getInstance().queryAtb();
				acceptingData = true;
				equalizerView.setCallback(callback);
				overlayLayout.setVisibility(View.INVISIBLE);
				resetButton.setOnClickListener(this);
				presetButton.setOnClickListener(this);
				applyButton.setOnClickListener(this);
			} else {
				// When the receiver is off, a power-on request is sent; setup then waits for a
				// later power message reporting it enabled.
				AvrController.getInstance().sendPower(true);
			}
			break;
		}
	}

	@Override
	protected final boolean onBackClicked() {
		// Passes -2 to setTransitionType before clearing back to the portal, the same value used
		// when switching levels; the hardware back key in onKeyDown navigates without setting it.
		this.setTransitionType(-2);
		navigateAndClearTop(PortalActivity.class);
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only checks act: the first two buttons store level 1 or 2 and switch to
		// EmphasisActivity. Checking the third, as onCreate does, leaves this screen in place.
		if (isChecked) {
			if (buttonView == radioFirst) {
				shareModule.setLevel(1);
				this.setTransitionType(-2);
				navigateAndClearTop(EmphasisActivity.class);
			} else if (buttonView == radioSecond) {
				shareModule.setLevel(2);
				this.setTransitionType(-2);
				navigateAndClearTop(EmphasisActivity.class);
			}
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (v == resetButton) {

			// Reset clears the curve, restarts the view and sends the resulting values at once.
			equalizerView.reset();
			equalizerView.restart(this);
			sendCommand(equalizerView.computeValues(null));

		} else {
			if (v == presetButton) {
				// Preset loads the offsets saved by the apply button; the view restarts only when
				// applyValues reports success, but the command is sent either way.
				if (equalizerView.applyValues(shareModule.getOffsets())) {
					equalizerView.restart(this);
				}
				sendCommand(equalizerView.computeValues(shareModule.getOffsets()));
			} else
			// apply button
			if (v == applyButton) {
				// Apply only stores the current offsets in the shared module, skipping a null or
				// empty result; nothing is sent to the receiver.
				int[] offsets = equalizerView.computeValues(null);
				if (offsets != null && offsets.length != 0) {
					shareModule.setOffsets(offsets);
				}
			}
		}

		// Every click, including these three, is also passed to the base class.
		super.onClick(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initLayout(2130903063, "EMPHASIS");
		this.setLayoutMode(2);
		shareModule = (ShareModule) this.getApplication();
		eqContainer = (FrameLayout) findViewById(R.id.eq_chart_container);
		overlayLayout = (RelativeLayout) findViewById(R.id.overlay_layout);
		// The view is created here but is enabled only by a powered-on message; it is added to the
		// container at the end of onCreate.
		equalizerView = new FigureEQView(this);

		radioFirst = (RadioButton) findViewById(R.id.figure_eq_level_one);
		radioFirst.setOnCheckedChangeListener(this);
		radioSecond = (RadioButton) findViewById(R.id.figure_eq_level_two);
		radioSecond.setOnCheckedChangeListener(this);
		radioThird = (RadioButton) findViewById(R.id.figure_eq_level_three);
		radioThird.setOnCheckedChangeListener(this);

		resetButton = (ImageButton) findViewById(R.id.figure_eq_reset);
		// These listeners are removed again by onResume, which runs after onCreate, so the buttons
		// stay inert until power is confirmed.
		resetButton.setOnClickListener(this);
		// Checking the third button fires onCheckedChanged, which ignores it.
		radioThird.setChecked(true);

		presetButton = (Button) findViewById(R.id.figure_eq_set);
		presetButton.setOnClickListener(this);
		applyButton = (Button) findViewById(R.id.figure_eq_red);
		applyButton.setOnClickListener(this);
		eqContainer.addView(equalizerView);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		if (KeyEvent.KEYCODE_BACK == keyCode) {
			this.navigateAndClearTop(PortalActivity.class);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public void onPause() {
		// Saves the view's values computed against the previously stored ones, then drops the
		// background and releases the view, which onResume reinitialises.
		int[] origin = shareModule.getValues();

		int[] values = equalizerView.computeValues(origin);

		shareModule.setValues(values);
		findViewById(R.id.fig_eq_background).setVisibility(View.INVISIBLE);
		eqContainer.setBackgroundResource(0);
		this.equalizerView.release();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returns the screen to its locked state: view disabled, no reply accepted, overlay shown
		// and buttons detached, until the power query below is answered with power on.
		initialized = false;
		equalizerView.enabled = initialized;
		equalizerView.initialize(this);
		eqContainer.setBackgroundResource(2130837947);
		findViewById(R.id.fig_eq_background).setVisibility(View.VISIBLE);
		acceptingData = false;
		AvrController.getInstance().sendQueryPower();
		overlayLayout.setVisibility(View.VISIBLE);
		resetButton.setOnClickListener(null);
		presetButton.setOnClickListener(null);
		applyButton.setOnClickListener(null);
	}

}
