/*
 * Drives BalanceActivity over StandInLink. Setup connects the link, adds an accelerometer to the
 * shadow sensor manager and builds the screen. It then waits for both the dialog and the ball's
 * extra code, and presses the dialog's neutral button. The tests feed accelerometer readings and
 * inspect what StandInLink lists as received: the ILV level pair after a tilt, and no further
 * traffic after a touch. The link is disconnected after each test so the next one starts from a
 * fresh connect.
 */
package jp.selvedex.avsoft.android.icontrolav2.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.StandInLink;

/** The balance screen against the receiver stand-in: tilting rolls the ball and the receiver gets its levels. */
@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest {

	private SensorManager sensors;
	private BalanceActivity activity;
	private BalanceView ball;

	@Before
	public void startBalance() {
		StandInLink.connect();
		sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// The shadow sensor manager has no sensors until one is added, so without this
		// getDefaultSensor in tiltLeft would find no accelerometer.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		activity = Robolectric.buildActivity(BalanceActivity.class).setup().get();
		ViewGroup panel = activity.findViewById(R.id.square1_root);
		// The ball is taken as the last child of square1_root, so this breaks if BalanceView stops
		// being that layout's final child.
		ball = (BalanceView) panel.getChildAt(panel.getChildCount() - 1);
		// ?P, then ?AST and ?ILV; the ILV reply gives the extra code, then START
		StandInLink.await(activity, () -> ShadowDialog.getLatestDialog() != null && ball.extraCode != null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Lets the screen run for 100 ms after the neutral press before any test sends sensor
		// data.
		StandInLink.run(activity, 100);
	}

	@After
	public void dropLink() {
		StandInLink.disconnect();
	}

	private void tiltLeft() {
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Twenty identical readings with x = 6 and z = 9, each followed by 50 ms of running, give
		// the ball about a second of steady tilt to roll in.
		for (int i = 0; i < 20; i++) {
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder(accelerometer, new float[] {6f, 0f, 9f}).build());
			StandInLink.run(activity, 50);
		}
	}

	@Test
	public void tiltRollsTheBallAndTheReceiverGetsItsLevels() {
		tiltLeft();
		assertTrue("ball rolled left", ball.cursorX < ball.centerX() - 10);
		String sent = StandInLink.lastReceived("ILV");
		// The last ILV message the link received must be exactly the view's last built command
		// plus the ILV suffix, so the level digits start at the front of the string.
		assertEquals(BalanceView.command + "ILV", sent);
		// Characters 6–7 and 8–9 are the two-digit left and right levels. With the ball left of
		// centre, left must exceed the centre value 51 and right fall below it, both staying
		// within 25..74.
		int left = Integer.parseInt(sent.substring(6, 8));
		int right = Integer.parseInt(sent.substring(8, 10));
		assertTrue(sent, left > 51 && right < 51 && left <= 74 && right >= 25);
	}

	@Test
	public void holdStopsSending() {
		tiltLeft();
		long now = SystemClock.uptimeMillis();
		// A touch-down at (10, 10) on the activity puts the screen on hold. After 200 ms for
		// anything already in flight, the received count must stay unchanged through one more
		// second.
		activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		StandInLink.run(activity, 200);
		int sentSoFar = StandInLink.received().size();
		StandInLink.run(activity, 1000);
		assertEquals(sentSoFar, StandInLink.received().size());
		assertEquals("HOLD", ((TextView) activity.findViewById(R.id.balance_textview)).getText().toString());
	}
}
