/*
 * Tests the listening mode and status screens with AvrController in demo mode. Mode taps and
 * status page changes get their replies from the demo, and the test waits for the checked button
 * or the shown text. Other cases feed hand-built replies through ControlScreensTest.message: what
 * 10 carries the SSA value in a Dimensions' height, and what 27 carries the AST characters as a
 * Payload string. Static screen state, the listening mode and StatusActivity's private page
 * fields, is cleared by reflection before each test, so a page or mode chosen earlier does not
 * change what a later test sees.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import static jp.selvedex.avsoft.android.icontrolav2.control.ControlScreensTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import jp.selvedex.avsoft.android.icontrolav2.connection.Dimensions;
import jp.selvedex.avsoft.android.icontrolav2.connection.Payload;

/**
 * Listening mode and status in demo mode, and the rules they rest on: which tabs the
 * SSA reply shows, and the AST characters behind each status field.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeStatusTest {

	@Before
	public void demo() {
		ListeningModeActivity.listeningMode = 0;
		// Current page and page modes are private statics, so they can only be cleared through
		// reflection.
		ReflectionHelpers.setStaticField(StatusActivity.class, "currentPage", 0);
		ReflectionHelpers.setStaticField(StatusActivity.class, "pageModes", null);
		AvrController.getInstance().setDemoMode(true);
	}

	@After
	public void release() {
		StandInLink.disconnect();
	}

	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void modeTappedOnEachOfTwoTabsIsSentAndReportedModeIsCheckedAndNamed() {
		ListeningModeActivity a = Robolectric.buildActivity(ListeningModeActivity.class).setup().get();
		StandInLink.run(a, 500);
		StandInLink.tap(a, a.findViewById(R.id.langRadio02));  // 0106SR; the reply is LM0206
		// The wait is on the checked button, which only changes once the reply arrives, not on the
		// tap.
		StandInLink.await(() -> a.stereoGroup.getCheckedRadioButtonId() == R.id.langRadio02);
		// The name is looked up under 0x206, the hex code in the reply LM0206.
		assertEquals(AvrController.modeNames.get(0x206), text(a.getWindow().getDecorView(), R.id.textView1));

		// The Surround tab is opened first so its group is shown before the button inside it is
		// tapped.
		StandInLink.tap(a, a.findViewById(R.id.bigRadio02));   // the Surround tab
		StandInLink.tap(a, a.findViewById(R.id.rectangle07Radio06)); // 0003SR; the reply is LM020F
		StandInLink.await(() -> ((RadioGroup) a.findViewById(R.id.radioGroup3)).getCheckedRadioButtonId() == R.id.rectangle07Radio06);
	}

	@Test
	public void ssaZeroShowsTabsAndTwoOnlyTheSecondPage() {
		ListeningModeActivity a = Robolectric.buildActivity(ListeningModeActivity.class).setup().get();
		StandInLink.run(300);
		Dimensions ssa = new Dimensions();
		// The SSA value travels in the height field.
		ssa.height = 2;
		a.onMessage(message(10, ssa));
		assertEquals(View.GONE, a.findViewById(R.id.radioGroup1).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.scrollView2).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.scrollView1).getVisibility());
		ssa.height = 0;
		a.onMessage(message(10, ssa));
		assertEquals(View.VISIBLE, a.findViewById(R.id.radioGroup1).getVisibility());
		// Going back to 0 checks the second tab and shows its page.
		assertEquals(R.id.bigRadio02, ((RadioGroup) a.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
		assertEquals(View.VISIBLE, a.findViewById(R.id.scrollView2).getVisibility());

		StandInLink.tap(a, a.findViewById(R.id.bigRadio03));   // from the third tab, the same
		// From the third tab, 2 followed by 0 still lands on the second tab, not back on the
		// third.
		ssa.height = 2;
		a.onMessage(message(10, ssa));
		ssa.height = 0;
		a.onMessage(message(10, ssa));
		assertEquals(R.id.bigRadio02, ((RadioGroup) a.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
		assertEquals(View.VISIBLE, a.findViewById(R.id.scrollView2).getVisibility());
	}

	@Test
	public void statusPollsAudioAndVideoPages() {
		StatusActivity a = Robolectric.buildActivity(StatusActivity.class).setup().get();
		// The audio page fills first; waiting on its format text gives time for the other fields
		// to be filled too.
		StandInLink.await(() -> "DOLBY DIGITAL".equals(text(a.getWindow().getDecorView(), R.id.audioFormatText)));
		assertEquals("48kHz", text(a.getWindow().getDecorView(), R.id.samplingRateText));
		assertEquals(View.VISIBLE, a.findViewById(R.id.frontL).getVisibility());   // flags 1111100010000
		assertEquals(View.INVISIBLE, a.findViewById(R.id.surRight).getVisibility());

		a.findViewById(R.id.statusMenuDecode).performClick();  // ?L too: the mode name
		StandInLink.await(() -> !text(a.getWindow().getDecorView(), R.id.modeText).isEmpty());

		// The EQ menu button switches to the video page, whose poll fills the input and format
		// fields.
		a.findViewById(R.id.statusMenuEQ).performClick();      // the video page: ?VST
		StandInLink.await(() -> "VIDEO".equals(text(a.getWindow().getDecorView(), R.id.inputText)));
		assertEquals("480/60i", text(a.getWindow().getDecorView(), R.id.videoFormatText));
		assertEquals("16:9", text(a.getWindow().getDecorView(), R.id.aspectText));
	}

	@Test
	public void astCharactersFillFormatRateAndFrames() {
		StatusActivity a = Robolectric.buildActivity(StatusActivity.class).setup().get();
		Payload ast = new Payload();
		// Three runs of 17, 8 and 13 characters make 38 in all, so the last run covers indices 25
		// to 37.
		ast.data = "21060000000000001" + "00000000" + "1000000000000";
		a.onMessage(message(27, ast));
		View screen = a.getWindow().getDecorView();
		assertEquals("DTS-HD High Resolution", text(screen, R.id.audioFormatText));
		assertEquals("192kHz", text(screen, R.id.samplingRateText));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.frontL).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.rearTH).getVisibility());
		// Only the first four characters change; the rest of the string stays the same.
		ast.data = "2899" + ast.data.substring(4);             // out of the tables
		a.onMessage(message(27, ast));
		assertEquals("---", text(screen, R.id.audioFormatText));
		assertEquals("---", text(screen, R.id.samplingRateText));

		a.findViewById(R.id.statusMenuDecode).performClick();  // sub-mode 1 reads 25..37
		// The same AST string read on the decode page gives a different speaker layout, because
		// that page reads another range.
		a.onMessage(message(27, ast));
		assertEquals(View.VISIBLE, a.findViewById(R.id.frontL).getVisibility());
		assertTrue(a.findViewById(R.id.rearTH).getVisibility() != View.VISIBLE);
	}
}
