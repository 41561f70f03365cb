package jp.selvedex.avsoft.android.icontrolav2.emphasis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.StandInLink;
import jp.selvedex.avsoft.android.icontrolav2.app.ShareModule;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.PowerInfo;

/** The emphasis screen against the receiver stand-in: after START the mode buttons take taps, Hold shows its image; tilting sends the centre level. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmphasisActivityTest {

	@After
	public void dropLink() {
		StandInLink.disconnect();
	}

	@Test
	public void tiltSendsTheCentreLevel() {
		StandInLink.connect();
		// Adds an accelerometer to the shadow sensor manager, so the screen has a sensor to listen
		// to and getDefaultSensor below has one to return.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		AvrController.getInstance().sendWithIlvSuffix("5050505050505050505050505050505050"); // every level neutral
		EmphasisActivity activity = Robolectric.buildActivity(EmphasisActivity.class).setup().get();
		// ?P, then ?ILV: its reply gives the slider value and the centre's position (50 is index 24)
		StandInLink.await(activity, () -> ShadowDialog.getLatestDialog() != null && activity.sliderValue != null);
		assertEquals(50, activity.zoomPosition);
		// START starts the timer and the sensor
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Runs 100 ms after START so the mode buttons are shown before they are tapped.
		StandInLink.run(activity, 100);
		RadioButton hold = activity.findViewById(R.id.button_slider), tilt = activity.findViewById(R.id.button_zoom);
		StandInLink.tap(activity, hold);                        // the controls show: Hold, then Tilt again
		assertTrue(hold.isChecked());
		View shown = activity.findViewById(R.id.emphasis_image_slider_container);
		// Draws the container into an ARGB bitmap and samples its centre pixel; black there would
		// mean the image was not drawn.
		Bitmap drawn = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
		shown.draw(new Canvas(drawn));
		assertNotEquals(Color.BLACK, drawn.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));  // the image, not an empty area
		StandInLink.tap(activity, tilt);
		assertTrue(tilt.isChecked());
		// One accelerometer reading with y at 7.5; the following 4 s let the level follow the tilt
		// and the screen send ILV.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
				sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {0f, 7.5f, 6f}).build());
		StandInLink.run(activity, 4000);

		String sent = StandInLink.lastReceived("ILV");
		// The third field becomes 74 and the eighth is the slider value taken from the reply; the
		// other 15 fields stay 50.
		assertEquals("5050" + "74" + "50505050" + activity.sliderValue + "505050505050505050ILV", sent);
	}

	@Test
	public void startInHoldBeforeTheLevelReplyShowsTheView() {
		StandInLink.unplug(); // the receiver is on, but its ?ILV reply has not come yet
		((ShareModule) RuntimeEnvironment.getApplication()).setLevel(2); // Hold
		// Level 2 is stored before the activity is built, so the screen opens in Hold.
		EmphasisActivity activity = Robolectric.buildActivity(EmphasisActivity.class).setup().get();
		PowerInfo on = new PowerInfo();
		on.enabled = true;
		// A message with what 0 and an enabled PowerInfo is delivered as the receiver's power-on
		// reply; no level reply follows.
		activity.onMessage(Message.obtain(null, 0, on));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		StandInLink.run(activity, 100);
		// The view must be visible even though no level reply has come.
		assertEquals(View.VISIBLE, activity.currentView.getVisibility());
	}
}
