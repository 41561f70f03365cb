/*
 * Runs the emphasis screen: checks the receiver's power, reads its current level, and after START
 * lets the accelerometer drive a zoom view whose position becomes a level command. onResume picks
 * mode and view from the stored level, onMessage handles the power and level replies,
 * startEmphasis arms the view and sensor, and sendZoomCommand builds the command. The static mode,
 * per-mode hold flags and lastCommand outlive the activity, so HOLD can be restored on return and
 * a reply echoing this screen's own command can be recognised.
 */
package jp.selvedex.avsoft.android.icontrolav2.emphasis;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.PowerInfo;
import jp.selvedex.avsoft.android.icontrolav2.app.ShareModule;
import jp.selvedex.avsoft.android.icontrolav2.custom.EmphasisSliderView;
import jp.selvedex.avsoft.android.icontrolav2.custom.EmphasisZoomView;
import jp.selvedex.avsoft.android.icontrolav2.custom.ImageZoomView;
import jp.selvedex.avsoft.android.icontrolav2.custom.LevelChangeListener;
import jp.selvedex.avsoft.android.icontrolav2.portal.PortalActivity;
import jp.selvedex.avsoft.android.icontrolav2.setting.SettingActivity;

public class EmphasisActivity extends BaseActivity implements DialogInterface.OnKeyListener,
		SensorEventListener, CompoundButton.OnCheckedChangeListener
{

	/**
	 * 1 is TILT with the slider view, 2 is HOLD with the zoom view, 3 is figure control, which
	 * hands over to FigureEQActivity.
	 */
	static int mode = 1;

	/**
	 * Per-mode HOLD flags written by saveHoldState on leaving and read by startEmphasis; a level
	 * reply that differs from lastCommand clears them.
	 */
	static boolean modeTwoHold = false;

	static boolean modeOneHold = false;

	/**
	 * The last level command sent; a reply equal to it is treated as this screen's own setting.
	 */
	private static String lastCommand = null;

	private static String lastValue = null;

	SensorManager sensorManager;

	Sensor accelerometer;

	EmphasisZoomView currentView;

	private EmphasisZoomView sliderView;

	private EmphasisZoomView zoomView;

	private RadioButton tiltRadio;

	private RadioButton holdRadio;

	private RadioButton figureRadio;

	private ImageButton confirmButton;

	private FrameLayout viewContainer;

	FrameLayout overlayLayout;

	private ImageView zoomIcon;

	private ImageView indicatorImage;

	private TextView statusText;

	private RelativeLayout rootLayout;

	private Runnable fadeTask;

	private ShareModule appModule;

	/**
	 * True while HOLD is active; onSensorChanged ignores tilt then.
	 */
	boolean holding = false;

	/**
	 * Two-digit text from offset 14 of the level reply; null until the first reply after power-on,
	 * and sendZoomCommand sends nothing while it is null.
	 */
	String sliderValue = null;

	/**
	 * Set when the power reply reports the receiver on; until then onCheckedChanged reverts any
	 * radio change.
	 */
	boolean ready = false;

	/**
	 * Two-digit value from offset 4 of the level reply; startEmphasis subtracts 26 to turn it into
	 * a view index.
	 */
	int zoomPosition = 0;

	/**
	 * Zoom level change listener.
	 */
	private LevelChangeListener zoomCallback = new EmphasisLevelListener(this);

	/**
	 * Starts zooming: registers the sensor listener and shows the zoom view
	 * once the product is ready.
	 */
	static void startEmphasis(EmphasisActivity activity)
	{
		activity.currentView.setScrolling(true);
		activity.currentView.initialize(activity);
		// Without an accelerometer found in onCreate, the view still starts but gets no tilt
		// input.
		if (activity.accelerometer != null && activity.sensorManager != null)
		{
			activity.sensorManager.registerListener(activity, activity.accelerometer,
					SensorManager.SENSOR_DELAY_GAME);
		}
		if (activity.ready)
		{
			activity.currentView.setVisibility(View.VISIBLE);
			if (mode == 1)
			{
				// Subtracting 26 reverses the +26 in sendZoomCommand, e.g. a stored 38 becomes
				// index 12.
				activity.currentView.setSelectedIndex(activity.zoomPosition - 26);
				if (modeOneHold)
				{
					activity.holding = false;
					// Holding is cleared first so toggleHold flips it back to true and
					// restores the saved HOLD state.
					activity.toggleHold();
				}
			} else
			{
				// sliderValue stays null until the level reply arrives, and START can come first.
				if (activity.sliderValue != null)
					activity.currentView.setSelectedIndex(Integer.valueOf(activity.sliderValue).intValue() - 26);
				if (modeTwoHold)
				{
					activity.holding = false;
					activity.toggleHold();
				}
			}
		}
	}

	/**
	 * Toggles between the TILT and HOLD states.
	 */
	final void toggleHold()
	{

		// If the level is not figure control
		if (appModule.getLevel() != 3)
		{
			// Leaving HOLD posts fadeTask after one second; entering HOLD cancels any pending
			// fadeTask and clears a running animation before showing the overlay, so an earlier
			// fade cannot hide it.
			if (holding)
			{
				holding = false;
				statusText.setText("TILT");
				indicatorImage.setImageResource(2130837946);
				// run the task after 1s
				indicatorImage.postDelayed(fadeTask, 1000);
			} else
			{
				holding = true;
				indicatorImage.removeCallbacks(fadeTask);
				statusText.setText("HOLD");
				indicatorImage.setImageResource(2130837945);
				overlayLayout.setAnimation(null);
				overlayLayout.setVisibility(View.VISIBLE);
			}

			// The view's holding flag makes onTick stop stepping the zoom.
			currentView.setHolding(holding);
		}
	}

	private void requestLevel()
	{
		// The listener is re-attached after the query so position changes reach zoomCallback
		// again.
		AvrController.getInstance().queryIlv();
		currentView.setZoomListener(zoomCallback);

	}

	private void saveHoldState()
	{
		if (mode == 1)
		{
			this.modeOneHold = holding;
		} else
		{
			this.modeTwoHold = holding;
		}
	}

	@Override
	public final void onMessage(Message msg)
	{
		// What 0 carries a PowerInfo; what 35 carries the level reply string.
		switch (msg.what)
		{
			case 0:
			{
				if (!ready)
				{
					// If the receiver is off, sendPower(true) asks it to turn on; ready stays
					// false, so the next power reply runs this branch again.
					PowerInfo power = (PowerInfo) msg.obj;
					if (power.enabled)
					{
						// Clearing sliderValue and detaching the listener keeps zoom changes from
						// sending anything until the level reply below re-attaches it.
						sliderValue = null;
						currentView.setZoomListener(null);
						// Get level of emphasis
						AvrController.getInstance().queryIlv();
						ready = true;
						overlayLayout.setOnClickListener(this);
						confirmButton.setOnClickListener(this);
						rootLayout.setVisibility(View.INVISIBLE);
						showDialog(1);
					}
					else
						AvrController.getInstance().sendPower(true);
				}
				break;
			}
			case 35:
			{
				String str = msg.obj.toString();
				// Replies shorter than 16 characters are dropped, since the value is read from
				// offset 14..16.
				if (str == null || "".equals(str) || str.length() < 16)
					break;
				if (sliderValue != null)
				{
					// A reply of exactly 16 characters falls back to "50".
					if (str.length() > 16)
					{
						sliderValue = str.substring(14, 16);
					} else
					{
						sliderValue = "50";
					}
				} else
				{
					if (str.length() > 16)
					{
						sliderValue = str.substring(14, 16);
					} else
					{
						sliderValue = "50";
					}
					// Only the first reply after power-on, when sliderValue was still null,
					// updates zoomPosition and the stored hold flags.
					if (mode == 1)
					{
						if (str != null && !"".equals(str) && str.length() >= 6)
						{
							// A reply identical to lastCommand keeps the saved HOLD state; any
							// other reply means the level was set elsewhere, so the saved HOLD is
							// dropped.
							if (str.equals(this.lastCommand))
							{
								zoomPosition = Integer.valueOf(str.substring(4, 6)).intValue();
							} else
							{
								modeOneHold = false;
								if (str.length() > 24)
								{
									// Checks the twelve two-character fields at even offsets
									// 0..22, skipping offsets 4 and 14, for "50". Example: fields
									// at 4 and 14 of "38" and "44" with all others "50" leave
									// fifty true, lastValue "50" and zoomPosition 38.
									boolean fifty = true;
									for (int i = 0; i < 24; i += 2)
									{
										if (i == 4 || i == 14)
										{
											continue;
										}
										if ("50".equals(str.substring(i, i + 2)))
										{
											continue;
										} else
										{
											fifty = false;
										}
									}
									if (fifty)
									{
										this.lastValue = "50";
										zoomPosition = Integer.valueOf(str.substring(4, 6)).intValue();
									} else
									{
										this.lastValue = str.substring(4, 6);
										zoomPosition = Integer.valueOf(str.substring(4, 6))
												.intValue();
									}
								}
							}
						}
					} else
					{
						// In mode 2 the reply only decides whether the saved HOLD state survives;
						// zoomPosition is left as is.
						if (str != null && !"".equals(str) && !str.equals(this.lastCommand))
						{
							modeTwoHold = false;
						}
					}
					// Attached only after sliderValue is set, so the first zoom changes already
					// have a value to send.
					currentView.setZoomListener(zoomCallback);
				}
				break;
			}
		}
	}

	/**
	 * Backボタン押下.
	 */
	@Override
	protected final boolean onBackClicked()
	{
		// 画面遷移
		saveHoldState();
		setTransitionType(-2);
		navigateAndClearTop(PortalActivity.class);
		return true;
	}

	/**
	 * Settingボタン押下.
	 */
	@Override
	protected final boolean onSettingClicked()
	{
		// 画面遷移
		saveHoldState();
		setTransitionType(3);
		navigateTo(SettingActivity.class);
		return true;
	}

	/**
	 * Listens for the fade-out animation of the overlay.
	 * 
	 */
	private Animation.AnimationListener fadeListener = new AnimationHideListener(this);

	public final void fadeOutOverlay()
	{
		// Fades the overlay from opaque to transparent over 300 ms; fadeListener handles the end
		// of the animation.
		AlphaAnimation fade = new AlphaAnimation(1, 0);
		fade.setDuration(300);
		fade.setAnimationListener(fadeListener);
		overlayLayout.setAnimation(fade);
		fade.start();
	}

	/**
	 * 
	 * <p>
	 * Update "Emphasis" value.
	 * 
	 */
	public final void sendZoomCommand(int position)
	{
		// Nothing is sent before the first level reply has filled sliderValue.
		if (sliderValue != null)
		{

			// Positions 0..48 become 26..74, e.g. 12 becomes "38". Mode 2 puts it at offset 14;
			// mode 1 puts it at offset 4 with sliderValue at 14, the same offsets onMessage reads
			// back. Every other field is "50".
			if (mode == 2)
			{
				lastCommand = "50505050505050" + (position + 0x1a) + "505050505050505050";
			} else
				if (mode == 1)
				{
					lastCommand = "5050" + (position + 0x1a) + "50505050" + sliderValue
							+ "505050505050505050";
				}
			AvrController.getInstance().sendWithIlvSuffix(lastCommand);
			AppLog.logInfo("IVL commond send: " + lastCommand + "\n");
		}
	}

	/**
	 * Initializes the main interface.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Set resource ID of layout and title string.
		initLayout(2130903062, "EMPHASIS");

		// Set layout mode.
		setLayoutMode(2);
		appModule = (ShareModule) getApplication();

		// Get views.
		rootLayout = (RelativeLayout) findViewById(R.id.portal_layout);
		viewContainer = (FrameLayout) findViewById(R.id.emphasis_image_slider_container);
		zoomIcon = (ImageView) findViewById(R.id.emphasis_icon);
		overlayLayout = (FrameLayout) findViewById(R.id.zoom_overlay_panel);
		overlayLayout.setVisibility(View.GONE);
		indicatorImage = (ImageView) findViewById(R.id.zoom_indicator);
		statusText = (TextView) findViewById(R.id.zoom_state_text);

		// Get vibration manager.
		getSystemService(Context.VIBRATOR_SERVICE);

		// Initialize zoom views.
		sliderView = new EmphasisSliderView(this);
		// Both views are built once and swapped in the container later; only currentView is
		// attached at a time.
		zoomView = new ImageZoomView(this, zoomIcon);

		tiltRadio = (RadioButton) findViewById(R.id.button_zoom);
		holdRadio = (RadioButton) findViewById(R.id.button_slider);
		figureRadio = (RadioButton) findViewById(R.id.button_figure_eq);
		confirmButton = (ImageButton) findViewById(R.id.apply_button);

		// 加速度センサ初期化
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		List<Sensor> accelerometers = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		// The first accelerometer is used; if there is none, accelerometer stays null and
		// startEmphasis skips sensor registration.
		if (accelerometers.size() > 0)
		{
			accelerometer = accelerometers.get(0);
		}

		// toggleHold posts this task when HOLD ends.
		fadeTask = new EmphasisRefreshTask(this);
	}

	/**
	 * Creates the power-on dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
			case 1:
			{
				Resources res = getResources();
				ProgressDialog netStatusDialog = new ProgressDialog(this);

				netStatusDialog.setTitle(null);
				netStatusDialog.setIcon(null);

				netStatusDialog.setMessage(res.getString(2131230764));
				// With setCancelable(false) and onKey consuming back and search, the CANCEL and
				// START buttons are the only way out of the dialog.
				netStatusDialog.setButton("CANCEL", new CancelClickListener(this));
				netStatusDialog.setButton3("START", new StartClickListener(this));
				netStatusDialog.setCancelable(false);

				netStatusDialog.setOnKeyListener(this);

				dialog = netStatusDialog;
				break;
			}
			default:
				dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * Consumes the search and back keys.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_BACK))
		{
			return true;
		}

		return false;
	}

	/**
	 * Releases the zoom view and the sensor listener.
	 */
	@Override
	public void onPause()
	{
		// Hide progress bar
		findViewById(R.id.progressspan).setVisibility(View.INVISIBLE);

		// Hide background
		viewContainer.setBackgroundResource(0);

		// release recycles the view's bitmaps and stops its timer; startEmphasis calls initialize
		// again to build a new timer.
		currentView.release();
		// Stops tilt readings while paused so they don't keep reaching updateZoom.
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	/**
	 * Chooses the next button state after resuming the activity.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		// Each resume waits for a fresh power reply before zoom commands or radio changes take
		// effect.
		ready = false;

		// Set black background
		viewContainer.setBackgroundColor(Color.BLACK);

		// Check emphasis style mode
		switch (appModule.getLevel())
		{
			case 2:
			{
				mode = 2;
				currentView = zoomView;
				// The listener is detached while checking the button so the programmatic change
				// does not run onCheckedChanged.
				holdRadio.setOnCheckedChangeListener(null);
				holdRadio.setChecked(true);
				holdRadio.setOnCheckedChangeListener(this);
				break;
			}
			case 3:
			{
				// Level 3 goes straight to FigureEQActivity; the return skips the power query and
				// view setup.
				mode = 3;
				currentView = sliderView;
				navigateTo(FigureEQActivity.class);
				this.finish();
				return;
			}
			default:
			{
				mode = 1;
				currentView = sliderView;
				tiltRadio.setOnCheckedChangeListener(null);
				tiltRadio.setChecked(true);
				tiltRadio.setOnCheckedChangeListener(this);
			}
		}

		// Prevents adding the same view twice when it is still attached from before.
		if (currentView.getParent() == null)
		{
			viewContainer.addView(currentView);
		}

		// Show progress bar
		findViewById(R.id.progressspan).setVisibility(View.VISIBLE);

		// Query power state
		AvrController.getInstance().sendQueryPower();
		rootLayout.setVisibility(View.VISIBLE);
		// The view stays hidden and overlay and confirm clicks stay off until the power reply
		// arrives and START is pressed.
		currentView.setVisibility(View.INVISIBLE);
		overlayLayout.setVisibility(View.GONE);
		overlayLayout.setOnClickListener(null);
		tiltRadio.setOnCheckedChangeListener(this);
		holdRadio.setOnCheckedChangeListener(this);
		figureRadio.setOnCheckedChangeListener(this);
		confirmButton.setOnClickListener(null);
	}

	/**
	 * Switches the active zoom instance.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// If the product is not ready
		if (!ready)
		{

			// Listeners are removed so the checks reapplied below, matching the stored level,
			// don't call this method again.
			holdRadio.setOnCheckedChangeListener(null);
			figureRadio.setOnCheckedChangeListener(null);
			tiltRadio.setOnCheckedChangeListener(null);

			// Set radio button status by the present level
			switch (appModule.getLevel())
			{
				case 1:
				{
					holdRadio.setChecked(false);
					figureRadio.setChecked(false);
					tiltRadio.setChecked(true);
					break;
				}
				case 2:
				{
					holdRadio.setChecked(true);
					tiltRadio.setChecked(false);
					figureRadio.setChecked(false);
					break;
				}
				case 3:
				{
					holdRadio.setChecked(false);
					figureRadio.setChecked(true);
					tiltRadio.setChecked(false);
					break;
				}
				default:
				{
					holdRadio.setChecked(false);
					figureRadio.setChecked(false);
					tiltRadio.setChecked(true);
					break;
				}
			}

			holdRadio.setOnCheckedChangeListener(this);
			tiltRadio.setOnCheckedChangeListener(this);
			figureRadio.setOnCheckedChangeListener(this);
		} else
		{
			// Get the current view
			EmphasisZoomView prevView = currentView;

			// If selected item is changed
			if (isChecked)
			{
				// isChecked is true only for the newly chosen button, so the callback for the
				// button being unchecked does nothing.
				if (buttonView == tiltRadio)
				{
					// If TILT button is selected
					currentView = sliderView;
					// Set present level to be TILT
					appModule.setLevel(1);
					mode = 1;
					requestLevel();
					modeOneHold = false;
					modeTwoHold = false;

				} else
					if (buttonView == holdRadio)
					{
						// If HOLD button is selected
						currentView = zoomView;
						// Set present level to be HOLD
						appModule.setLevel(2);
						mode = 2;
						requestLevel();
						modeOneHold = false;
						modeTwoHold = false;

					} else
						if (buttonView == figureRadio)
						{
							// If FIGURE button is selected
							// Save the current state
							saveHoldState();
							// The hold state is saved before leaving, and the old view is removed
							// and released here because the view swap below does not run in this
							// case.
							mode = 3;
							// Set present level to be FIGURE
							appModule.setLevel(3);
							viewContainer.removeView(prevView);
							prevView.release();
							// Transite to @link FigureEQActivity
							setTransitionType(-2);
							navigateTo(FigureEQActivity.class);
							this.finish();
						}

				// After the figure branch currentView still equals prevView, so this block is
				// skipped.
				if (!currentView.equals(prevView))
				{
					viewContainer.removeView(prevView);
					prevView.release();
					viewContainer.addView(currentView);
					// initialize builds a new timer, since release stopped and dropped the old
					// one.
					currentView.initialize(this);

					// Initialize HOLD state
					indicatorImage.removeCallbacks(fadeTask);

					// Restore zoom level
					currentView.setHolding(false);
				}

				// Set to be TILT mode
				holding = false;

				// Hide overlay
				overlayLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// holding is cleared so the toggleHold below switches to HOLD when the level is not figure
		// control.
		if (v == confirmButton)
		{
			// Reset zooming view
			currentView.restart(this);
			// Reset state to TOGGLE
			holding = false;
			// 提交一次数据刷新indicator状态
			toggleHold();
			// Send slider values to AVR
			// Level one. Slider
			if (mode == 2)
			{
				// Mode 2 sends every field as "50"; mode 1 keeps sliderValue at offset 14 and puts
				// "50" at offset 4.
				lastCommand = "5050505050505050505050505050505050";
			} else
				if (mode == 1)
				{
					lastCommand = "50505050505050" + sliderValue + "505050505050505050";
				}
			AvrController.getInstance().sendWithIlvSuffix(lastCommand);
			AppLog.logInfo("IVL commond send: " + lastCommand + "\n");

		} else
			if (v == overlayLayout)
			{
				toggleHold();
			} else
			{
				// Any other view is handled by the base activity.
				super.onClick(v);
			}
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1)
	{

	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		// 只有在TILT模式下才起作用
		if (!holding && appModule.getLevel() != 3)
		{
			if (event.sensor == accelerometer)
			{
				// values[1] is the acceleration along the device's y axis in m/s²; updateZoom maps
				// -7.5..+7.5 onto its full range.
				double tiltValue = event.values[1];
				// If level is not FIGURE
				currentView.updateZoom(tiltValue);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Each press switches between TILT and HOLD, and returning true consumes the whole
		// gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			toggleHold();
		}
		if (accelerometer != null)
		{
		}

		return true;

	}
}
