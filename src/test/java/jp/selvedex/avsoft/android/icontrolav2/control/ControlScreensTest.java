/*
 * Tests the main control, input select and tuner preset screens with AvrController in demo mode.
 * Taps and knob drags produce the demo replies; other replies are built by hand and fed to each
 * activity's onMessage under the what codes these screens use: 25 for a tuner preset, 26 for the
 * RGC digits and 28 for the availability flags. Private state such as the gauge's sweep angle is
 * read through ReflectionHelpers. The static ControlActivity.zone and BdpBackTarget.screen outlive
 * each activity, so they are set before and reset after every test.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.StandInLink;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.KeyValue;
import jp.selvedex.avsoft.android.icontrolav2.connection.Parameter;
import jp.selvedex.avsoft.android.icontrolav2.connection.TextInfo;

/**
 * Main control, input select and tuner presets in demo mode, and the rules they
 * rest on: the RGC digits deciding the zones, the volume arc scale per zone, the availability flags.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlScreensTest {

	@Before
	public void demo() {
		// The zone is static: the RGC test moves it to 2, which would otherwise carry into the
		// next test.
		ControlActivity.zone = 1;
		AvrController.getInstance().setDemoMode(true);
	}

	@After
	public void release() {
		StandInLink.disconnect();
		// Both control screens set this value before opening the BDP screens, and each test
		// asserts which value was written, so it is cleared after each test.
		BdpBackTarget.screen = 0;
	}

	/**
	 * Builds the message shape onMessage reads; ModeStatusTest uses it as well.
	 */
	static Message message(int what, Object obj) {
		Message m = new Message();
		m.what = what;
		m.obj = obj;
		return m;
	}

	static TextInfo text(String s) {
		TextInfo t = new TextInfo();
		t.text = s;
		return t;
	}

	static int sweep(ControlActivity a) {
		// The sweep angle is read from the private gauge field and unboxed to an int.
		return (Integer) ReflectionHelpers.getField(ReflectionHelpers.getField(a, "gauge"), "sweepAngle");
	}

	@Test
	public void controlShowsRepliesAndKnobStepsVolume() {
		ControlActivity a = Robolectric.buildActivity(ControlActivity.class).setup().get();
		// Power on with level 50 is the demo start state that the later level checks count from.
		StandInLink.await(() -> a.powerCheck.isChecked() && a.mainState.getLevel() == 50);

		View knob = ReflectionHelpers.getField(a, "overlay");
		// Three fifths of the gauge radius puts each touch on the knob ring around the overlay's
		// centre.
		int r = ((DialView) ReflectionHelpers.getField(a, "gauge")).getRadius() * 3 / 5;
		// Angles 0, 20 and 40 give one down and two moves; each 20 degree turn is one step, so 50
		// becomes 52.
		for (int deg = 0; deg <= 40; deg += 20) {               // two 20 degree turns: VU VU
			ControlLinks.touch(knob, deg == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
					knob.getWidth() / 2 + (float) (r * Math.cos(Math.toRadians(deg))),
					knob.getHeight() / 2 + (float) (r * Math.sin(Math.toRadians(deg))));
		}
		StandInLink.await(() -> a.mainState.getLevel() == 52);
		// The arc is 272 degrees at the main zone's 185: 272 × 52 / 185 = 76.45, cast to 76.
		assertEquals((int) (272 * 52 / 185f), sweep(a));

		ControlLinks.touch(a.muteCheck, MotionEvent.ACTION_UP, 1, 1);   // mute: MO
		StandInLink.await(() -> a.muteCheck.isChecked());

		a.findViewById(R.id.ctr_btn_source).performClick();
		// Next consumes the InputSelActivity intent, so the following getNextStartedActivity
		// returns the BDP intent.
		ControlLinks.next(a, InputSelActivity.class);
		a.findViewById(R.id.ctr_btn_bdp).performClick();
		assertEquals(BdpPlayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, BdpBackTarget.screen);                      // the BDP screens' Back returns here
	}

	@Test
	public void rgcDigitsDecideZonesAndArcScalesPerZone() {
		ControlActivity a = Robolectric.buildActivity(ControlActivity.class).setup().get();
		StandInLink.run(500);
		View three = a.findViewById(R.id.ctr_individual_group), two = a.findViewById(R.id.ctr_main_group);

		a.onMessage(message(26, text("11011")));                // btm 0: main / zone 2 only
		assertEquals(View.INVISIBLE, three.getVisibility());
		assertEquals(View.VISIBLE, two.getVisibility());
		assertFalse(a.thirdState.isActive());
		a.onMessage(message(26, text("11111")));                // all three zones
		assertEquals(View.VISIBLE, three.getVisibility());
		assertTrue(a.thirdState.isActive());

		// After 11111 the zone 2 source button sits inside the three-zone group.
		three.findViewById(R.id.ctr_btn_source_zone2).performClick();
		assertEquals(2, ControlActivity.zone);
		assertEquals(50, (int) a.secondState.getLevel());
		// Zone 2 scales against 81: 272 × 50 / 81 = 167.9, cast to 167.
		assertEquals((int) (272 * 50 / 81f), sweep(a));         // main's scale is 185
		a.onMessage(message(26, text("10011")));                // emu 0, btm 0: no zones, main
		assertEquals(View.INVISIBLE, three.getVisibility());
		assertEquals(View.INVISIBLE, two.getVisibility());
		// With no zones left, the static zone falls back to 1.
		assertEquals(1, ControlActivity.zone);
	}

	@Test
	public void inputSelectListsNamesSwitchesAndOpensBd() {
		InputSelActivity a = Robolectric.buildActivity(InputSelActivity.class).setup().get();
		ListView list = a.findViewById(R.id.inputSelListView);
		StandInLink.await(() -> list.getAdapter() != null);
		// Rows are found by their icon, not by a fixed index, because the availability flags
		// change which inputs are listed.
		int dvd = position(a, R.drawable.input_01_dvd), bd = position(a, R.drawable.input_02_bluray);
		list.performItemClick(null, dvd, dvd);                  // 04FN
		StandInLink.await(() -> a.inputType == 4);
		assertEquals(InputSelActivity.inputLabels.get(R.drawable.input_01_dvd),
				((TextView) a.findViewById(R.id.inputselTextViewSelected)).getText().toString());

		// The button inside the row opens the BDP screen, and from this screen the back target is
		// 1, not 0.
		list.getAdapter().getView(bd, null, list).findViewById(R.id.input_button).performClick();
		assertEquals(BdpPlayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, BdpBackTarget.screen);                      // the BDP screens' Back returns here
	}

	/**
	 * Linear search over the rows for the one whose InputSelItemView index equals the drawable id;
	 * it fails the test when none matches.
	 */
	static int position(InputSelActivity a, int icon) {
		for (int i = 0; i < a.items.size(); i++) {
			if (((InputSelItemView) a.items.get(i)).getIndex() == icon) {
				return i;
			}
		}
		throw new AssertionError("input not listed");
	}

	@Test
	public void availabilityFlagsDropInputs() {
		ActivityController<InputSelActivity> c = Robolectric.buildActivity(InputSelActivity.class).setup();
		InputSelActivity a = c.get();
		ListView list = a.findViewById(R.id.inputSelListView);
		StandInLink.await(() -> list.getAdapter() != null);
		// The adapter is kept so a rebuild shows up as a different object.
		Object first = list.getAdapter();
		c.pause();                                              // the list is built again
		Parameter flags = new Parameter();
		flags.label = "11111";                                  // too short: dropped
		a.onMessage(message(28, flags));
		// The flag string has 34 characters; its only 0 sits at index 25.
		flags.label = "1111111111111111111111111011111111";  // 25 (BD) unavailable
		a.onMessage(message(28, flags));                        // then ?F, whose reply builds it
		StandInLink.await(() -> list.getAdapter() != first);
		// These calls are used as assertions, because position throws when an input is missing.
		position(a, R.drawable.input_17_tuner);                 // 2 is available now
		position(a, R.drawable.input_01_dvd);
		assertTrue(a.items.stream().noneMatch(i -> ((InputSelItemView) i).getIndex() == R.drawable.input_02_bluray));
	}

	@Test
	public void tunerFillsFromTqRecallsAndGoesBackOnSilence() {
		StandInLink.connect();
		InputTunerActivity a = Robolectric.buildActivity(InputTunerActivity.class).setup().get();
		StandInLink.await(() -> a.items.get(0).equals("A1 FM 87.50MHz"));
		((ListView) a.findViewById(R.id.ListView01)).performItemClick(null, 10, 10);
		StandInLink.await(() -> "B02PR".equals(StandInLink.lastReceived("PR")));

		AvrController.getInstance().setSendBlocked(true);        // ?TQ goes unanswered
		InputTunerActivity silent = Robolectric.buildActivity(InputTunerActivity.class).setup().get();
		// With replies blocked, 5.2 s of looper time is enough for the screen to give up and start
		// input select, which next() waits for.
		StandInLink.run(5200);
		ControlLinks.next(silent, InputSelActivity.class);
	}

	@Test
	public void tqKeyLandsOnItsRowInBothForms() {
		InputTunerActivity a = Robolectric.buildActivity(InputTunerActivity.class).setup().get();
		// Both key forms, "C4" and "B02", land on their rows with the key text kept in front of
		// the value.
		a.onMessage(message(25, preset("C4", "AM 999kHz")));    // the TQ form
		a.onMessage(message(25, preset("B02", "FM 90.00MHz"))); // the form a recall sends
		assertEquals("C4 AM 999kHz", a.items.get(21));
		assertEquals("B02 FM 90.00MHz", a.items.get(10));
	}

	static KeyValue preset(String key, String value) {
		KeyValue k = new KeyValue();
		k.key = key;
		k.value = value;
		return k;
	}
}
