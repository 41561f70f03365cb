package jp.selvedex.avsoft.android.icontrolav2.control;

import static jp.selvedex.avsoft.android.icontrolav2.control.ControlScreensTest.message;
import static jp.selvedex.avsoft.android.icontrolav2.control.ControlScreensTest.text;
import static jp.selvedex.avsoft.android.icontrolav2.control.ModeStatusTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.StandInLink;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.CommandData;
import jp.selvedex.avsoft.android.icontrolav2.custom.CustomSeekBar;

/**
 * Video settings in demo mode, one test per screen, and the rules they rest on: VT ids to
 * controls, the row flags of VTA, the slider value offsets.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

	@Before
	public void demo() {
		// Runs before every test, so each screen built below gets its values from demo mode and
		// not from a receiver link.
		AvrController.getInstance().setDemoMode(true);
	}

	@After
	public void release() {
		StandInLink.disconnect();
	}

	/**
	 * Builds a reply record as onMessage takes it: the id picks the control, value is the raw
	 * parameter, and text carries the row flags or is null.
	 */
	static CommandData vt(int id, int value, String text) {
		CommandData d = new CommandData();
		d.commandId = id;
		d.parameter = value;
		d.text = text;
		return d;
	}

	/**
	 * The checked button id of a radio group, or -1 when none is checked, as RadioGroup reports
	 * it.
	 */
	static int checked(View screen, int group) {
		return ((RadioGroup) screen.findViewById(group)).getCheckedRadioButtonId();
	}

	/** Where x of the window the track of bar, between its two labels, is at fraction of its length. */
	static float track(CustomSeekBar bar, float fraction) {
		View min = bar.findViewById(R.id.ProgressMin), max = bar.findViewById(R.id.ProgressMax);
		// The track's left end is the right edge of the min label (its centre plus half its width)
		// and its right end is the left edge of the max label; with those edges at x 100 and 300,
		// fraction 0.5 gives 200.
		float left = StandInLink.middle(min)[0] + min.getWidth() / 2f, right = StandInLink.middle(max)[0] - max.getWidth() / 2f;
		return left + (right - left) * fraction;
	}

	/** A finger drags the thumb of bar, where it shows, to the middle of its track; it stays there. */
	static void dragToMiddle(Activity screen, CustomSeekBar bar) {
		View thumb = bar.findViewById(R.id.ImageViewThumb);
		// Drags to the track's centre, then lets 300 ms run so the bar can settle before its
		// position is read; the check allows 10 pixels either way.
		StandInLink.drag(screen, thumb, track(bar, 0.5f));
		StandInLink.run(screen, 300);
		assertEquals(track(bar, 0.5f), StandInLink.middle(thumb)[0], 10);
	}

	@Test
	public void videoModeShowsAndSendsSettingsAndOpensItsTwoScreens() {
		// The first await waits for the demo values to reach the radio groups before the fixed
		// checks that follow.
		VideoModeActivity a = Robolectric.buildActivity(VideoModeActivity.class).setup().get();
		View s = a.getWindow().getDecorView();
		StandInLink.await(() -> checked(s, R.id.smootherGroup) == R.id.videoSmootherFastButton);
		assertEquals(R.id.videoConverterOnButton, checked(s, R.id.converterGroup));
		assertEquals(R.id.cinemaOffButton, checked(s, R.id.cinemaGroup));
		assertEquals("Auto", text(s, R.id.modeResolutionText));

		a.findViewById(R.id.cinemaOnButton).performClick();     // 1VTD
		StandInLink.await(() -> checked(s, R.id.cinemaGroup) == R.id.cinemaOnButton);
		CustomSeekBar motion = a.findViewById(R.id.moseSeekBar);
		// Fraction 0 is the left end: the bar sends 46, shown as 46 - 50 = -4; the middle sends
		// 50, shown as 0.
		StandInLink.drag(a, motion.findViewById(R.id.ImageViewThumb), track(motion, 0)); // 46VTE
		StandInLink.await(() -> "-4".equals(text(s, R.id.moseValueText)));
		dragToMiddle(a, motion);                                // 50VTE
		StandInLink.await(() -> "0".equals(text(s, R.id.moseValueText)));

		// ControlLinks.next is given the class that each of the two buttons should open.
		a.findViewById(R.id.modeAdjustButton).performClick();
		ControlLinks.next(a, VideoAdjustActivity.class);
		a.findViewById(R.id.modeResolutionButton).performClick();
		ControlLinks.next(a, VideoResolutionActivity.class);
	}

	@Test
	public void resolutionIsSentShownAndKeptForVideoMode() {
		VideoResolutionActivity r = Robolectric.buildActivity(VideoResolutionActivity.class).setup().get();
		// The group starts on Auto, the same text the mode screen shows on its own.
		StandInLink.await(() -> checked(r.getWindow().getDecorView(), R.id.resolutionGroup) == R.id.resolutionAutoButton);
		r.findViewById(R.id.resolution720pButton).performClick();  // 4VTC
		StandInLink.await(() -> checked(r.getWindow().getDecorView(), R.id.resolutionGroup) == R.id.resolution720pButton);
		// A new mode screen shows 720p before any VT reply has arrived, so the pick is kept beyond
		// the resolution screen itself.
		VideoModeActivity m = Robolectric.buildActivity(VideoModeActivity.class).setup().get();
		assertEquals("720p", text(m.getWindow().getDecorView(), R.id.modeResolutionText));  // before any reply
	}

	@Test
	public void adjustPresetsAndMemoryOpensTenSliders() {
		VideoAdjustActivity a = Robolectric.buildActivity(VideoAdjustActivity.class).setup().get();
		View s = a.getWindow().getDecorView();
		// The adjust screen starts on the PDP preset; once Memory is chosen, the Adjust button
		// opens the ten-slider memory screen.
		StandInLink.await(() -> checked(s, R.id.adjustGroup) == R.id.presetPdpButton);
		a.findViewById(R.id.presetMemoryButton).performClick(); // 4VTG
		StandInLink.await(() -> checked(s, R.id.adjustGroup) == R.id.presetMemoryButton);
		a.findViewById(R.id.adjustButton).performClick();
		VideoAdjMemoryActivity m = ControlLinks.next(a, VideoAdjMemoryActivity.class);

		View ms = m.getWindow().getDecorView();
		// The first and tenth values both start at 0; the first bar runs 0..8, so its middle sends
		// 54, shown as 54 - 50 = 4.
		StandInLink.await(() -> "0".equals(text(ms, R.id.text1)) && "0".equals(text(ms, R.id.text10)));
		dragToMiddle(m, m.firstLevelBar);                       // 54VTH
		StandInLink.await(() -> "4".equals(text(ms, R.id.text1)));
	}

	@Test
	public void vtIdsReachTheirControls() {
		VideoModeActivity a = Robolectric.buildActivity(VideoModeActivity.class).setup().get();
		View s = a.getWindow().getDecorView();
		// Runs 500 ms first so the demo start-up values are in place before the replies below are
		// delivered.
		StandInLink.run(500);
		// By id: 2 sets the cinema group, 1 the resolution text, 3 the motion value and 5 the
		// preset text; 46 becomes -4 through the offset of 50.
		a.onMessage(message(8, vt(2, 2, null)));
		a.onMessage(message(8, vt(1, 5, null)));
		a.onMessage(message(8, vt(3, 46, null)));
		a.onMessage(message(8, vt(5, 3, null)));
		assertEquals(R.id.cinemaDcfilterButton, checked(s, R.id.cinemaGroup));
		assertEquals("1080i", text(s, R.id.modeResolutionText));
		assertEquals("-4", text(s, R.id.moseValueText));
		assertEquals("Professional", text(s, R.id.adjustPresetText));
		// Id 0 with value 0 checks Off and removes the cinema layout entirely (GONE, not
		// INVISIBLE).
		a.onMessage(message(8, vt(0, 0, null)));                // converter off hides the rest
		assertEquals(R.id.videoConverterOffButton, checked(s, R.id.converterGroup));
		assertEquals(View.GONE, a.findViewById(R.id.cinemaLayout).getVisibility());
	}

	@Test
	public void vtaRowFlagsStatusRangeAndSliderOffsets() {
		VideoAdjMemoryActivity m = Robolectric.buildActivity(VideoAdjMemoryActivity.class).setup().get();
		View s = m.getWindow().getDecorView();
		StandInLink.run(500);
		m.onMessage(message(8, vt(18, 0, "0000001000000001")));  // rows 1 and 10 hidden
		assertEquals(View.GONE, m.findViewById(R.id.relative_row_1).getVisibility());
		assertEquals(View.VISIBLE, m.findViewById(R.id.relative_row_2).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.relative_row_10).getVisibility());

		m.onMessage(message(26, text("00000000000100")));     // RGC character 11: fifth bar 0..8
		// Min 0 marks the 0..8 range; after the all-zero reply, min -4 marks the -4..4 range.
		assertEquals(0, (int) ReflectionHelpers.getField(m.fifthLevelBar, "min"));
		// Lets the bar lay out between the two range replies.
		StandInLink.run(m, 100);
		m.onMessage(message(26, text("00000000000000")));
		assertEquals(-4, (int) ReflectionHelpers.getField(m.fifthLevelBar, "min"));
		StandInLink.run(m, 100);                                // laid out: two labels, the thumb, a tick a step
		// The bar's first child holds two labels, the thumb and one tick per step; -4..4 has 9
		// values, so 3 + 9 = 12.
		assertEquals(3 + 9, ((ViewGroup) m.fifthLevelBar.getChildAt(0)).getChildCount());

		// Each value is the raw parameter minus 0x32: 0x3a - 0x32 = 8, 0x2e - 0x32 = -4 and 0x38 -
		// 0x32 = 6, each at one end of its row's range.
		m.onMessage(message(8, vt(6, 0x3a, null)));             // rows 1-4, 6: 0..8 from 0x32
		m.onMessage(message(8, vt(10, 0x2e, null)));            // row 5: -4..4 from 0x32
		m.onMessage(message(8, vt(15, 0x38, null)));            // rows 7-10: -6..6 from 0x32
		assertEquals("8", text(s, R.id.text1));
		assertEquals("-4", text(s, R.id.text5));
		assertEquals("6", text(s, R.id.text10));
	}
}
