package jp.selvedex.avsoft.android.icontrolav2.precision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.StandInLink;
import jp.selvedex.avsoft.android.icontrolav2.connection.Range;

/** The five precision pages against the receiver stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PrecisionActivityTest {

	@After
	public void dropLink() {
		StandInLink.disconnect();
	}

	private static PrecisionActivity open() {
		// pageIndex is static and outlives each activity; PrecisionMovieActivityTest sets it to 3,
		// so it is reset here to open on the PQLS page.
		PrecisionBaseActivity.pageIndex = 0;
		return Robolectric.buildActivity(PrecisionActivity.class).setup().get();
	}

	private static boolean shown(PrecisionActivity activity) {
		return activity.findViewById(R.id.PrecisionLayout).getVisibility() == View.VISIBLE;
	}

	private static String title(PrecisionActivity activity) {
		return ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString();
	}

	@Test
	public void pqlsRadioSendsItsSettingAndShowsTheReceiversValue() {
		StandInLink.connect();
		PrecisionActivity activity = open();
		// ?RGC ?P, then ?PQ and the display queries; the PQLS page shows once ?PQ is answered
		StandInLink.await(activity, () -> shown(activity));
		RadioButton low = activity.findViewById(R.id.lowQualityRadioButton);
		RadioButton high = activity.findViewById(R.id.highQualityRadioButton);
		// Clicks whichever button is not checked, so the click is a real change: low sends 1PQ and
		// high sends 0PQ.
		RadioButton other = low.isChecked() ? high : low;
		other.performClick();
		String command = (other == low ? "1" : "0") + "PQ";
		StandInLink.await(activity, () -> command.equals(StandInLink.lastReceived("PQ")));
		// the reply PQ<d> redraws the page with the receiver's value
		StandInLink.run(activity, 500);
		assertTrue(other.isChecked());
	}

	@Test
	public void pagesWrapAroundAndRepliesGoToTheirPage() {
		StandInLink.unplug(); // no receiver: no replies
		PrecisionActivity activity = open();
		// Previous from the first page wraps to the last one, Auto Sound Retriever, and next wraps
		// back to PQLS.
		activity.findViewById(R.id.previousPageImageButton).performClick();
		assertEquals("Auto Sound Retriever", title(activity));
		activity.findViewById(R.id.nextPageImageButton).performClick();
		assertEquals("PQLS", title(activity));

		// a display reply's index (Range.min) picks the page control it sets
		activity.onMessage(Message.obtain(null, 11, range(4, 11)));
		assertEquals("11", ((TextView) activity.findViewById(R.id.levelValueTextView)).getText().toString());
		// Index 5 with value 2 checks the second auto sound button, even though the page on screen
		// is PQLS.
		activity.onMessage(Message.obtain(null, 11, range(5, 2)));
		assertTrue(((RadioButton) activity.findViewById(R.id.autoSound2RadioButton)).isChecked());
	}

	@Test
	public void aPageWithNoReplyShowsAfterTheTimeout() {
		StandInLink.unplug();
		PrecisionActivity activity = open();
		// With no replies the page is still hidden at 4.5 s and shown by 5.5 s, so the timeout
		// falls between the two and sets timedOut.
		StandInLink.run(activity, 4500);
		assertFalse(shown(activity));
		StandInLink.run(activity, 1000);
		assertTrue(shown(activity));
		assertTrue(activity.timedOut);
	}

	private static Range range(int which, int value) {
		// Range is used as a reply record here: min holds the index and max holds the value.
		Range range = new Range();
		range.min = which;
		range.max = value;
		return range;
	}
}
