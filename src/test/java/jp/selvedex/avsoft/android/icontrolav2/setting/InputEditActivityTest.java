/*
 * Drives the input-edit screen with Robolectric against a receiver reached through StandInLink.
 * The tests check three things: a typed name goes out as a rename and is read back, a hidden input
 * and a dragged order come back when the screen is reopened, and a malformed flags message plus an
 * early Edit tap leave the screen as it was. Each test starts with only SelectMode 1 in the
 * connection preferences and with inputLabels cleared. open() waits until all 21 rows and the
 * device's names are in. touch() dispatches one MotionEvent and then runs an await whose condition
 * is already true.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.StandInLink;
import jp.selvedex.avsoft.android.icontrolav2.base.TestHost;
import jp.selvedex.avsoft.android.icontrolav2.connection.Parameter;

/** Against the receiver stand-in: rename on the device, hide, reorder; the saved order and flags. */
@RunWith(RobolectricTestRunner.class)
public class InputEditActivityTest {

	/**
	 * Kept so a test can take the screen through pause, stop and destroy before open() builds a
	 * new one.
	 */
	private ActivityController<InputEditActivity> screen;
	private InputEditActivity edit;

	@Before
	public void linkTheReceiver() {
		TestHost.freshStart();
		StandInLink.connect();
		// After this commit SelectMode 1 is the only key left in the connection preferences.
		TestHost.connectInfo().edit().clear().putInt("SelectMode", 1).commit();
		InputEditActivity.inputLabels = null; // a new process: names from the table until the device's arrive
	}

	@After
	public void dropLink() {
		StandInLink.disconnect();
	}

	/** Opens the screen and waits for the list and the device's names (?RGF, then ?RGB per input). */
	private void open() {
		screen = Robolectric.buildActivity(InputEditActivity.class).setup();
		edit = screen.get();
		// Three conditions must all hold. There must be 21 items, more than three laid-out rows so
		// row() can reach the first few, and item 19 labelled ADAPTER PORT, taken here as the sign
		// that the device's names have replaced the table's.
		TestHost.await(() -> edit.items.size() == 21 && edit.listView.getChildCount() > 3
				&& "ADAPTER PORT".equals(edit.items.get(19).label));
	}

	private View row(int position) {
		// Converts an adapter position to a child index, because the ListView holds views only for
		// visible rows. With first visible position 0, position 1 is child 1. A position above the
		// first visible one gives a negative index, for which getChildAt returns null.
		return edit.listView.getChildAt(position - edit.listView.getFirstVisiblePosition());
	}

	private void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// The event sits at x 10 and the given y in the view's own coordinates, with meta state 0.
		// Down time and event time are the same instant.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
		TestHost.await(() -> true);
	}

	@Test
	public void aNewNameReachesTheReceiverAndComesBackInTheList() {
		open();
		assertEquals(R.drawable.input_01_dvd, edit.items.get(0).index); // no saved order: the table's
		assertTrue(edit.items.get(0).checked);
		// The first row's name field. Focus and text are set directly, and only Enter's key-up is
		// dispatched, so the screen must act on the release of Enter.
		EditText name = row(0).findViewById(R.id.input_activity_edit_input);
		touch(name, MotionEvent.ACTION_DOWN, 5);
		name.requestFocus();
		name.setText("MY DVD");
		name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// The command is the text, the flag 1 and RGB04 in one line. DeviceStandIn parses that
		// form as a rename of input 04 and stores MY DVD as its custom name.
		TestHost.await(() -> "MY DVD1RGB04".equals(StandInLink.lastReceived("RGB04")));

		screen.pause().stop().destroy();
		// Clearing inputLabels again imitates a new process, so the name found after reopening
		// must come from the receiver's reply, not from memory.
		InputEditActivity.inputLabels = null;
		open();
		TestHost.await(() -> "MY DVD".equals(edit.items.get(0).label));
	}

	@Test
	public void hiddenInputAndNewOrderSurviveLeavingTheScreen() {
		open();
		// A press on the first row's box that ends in cancel must leave DVD shown. Only the second
		// row's release hides an input.
		touch(row(0).findViewById(R.id.input_activity_check_compact_mode), MotionEvent.ACTION_DOWN, 5);
		touch(row(0).findViewById(R.id.input_activity_check_compact_mode), MotionEvent.ACTION_CANCEL, 5); // a scroll took it
		touch(row(1).findViewById(R.id.input_activity_check_compact_mode), MotionEvent.ACTION_UP, 5); // hide BD
		edit.findViewById(R.id.mainRight).performClick(); // reorder
		// The drag starts at the middle of row 0 and moves down two row heights in two steps. DVD
		// lands in position 2, and Blu-ray and TV each move up one, as the asserts after reopening
		// expect.
		float y0 = row(0).getTop() + row(0).getHeight() / 2f;
		float height = row(0).getHeight();
		touch(edit.listView, MotionEvent.ACTION_DOWN, y0);
		touch(edit.listView, MotionEvent.ACTION_MOVE, y0 + height);
		touch(edit.listView, MotionEvent.ACTION_MOVE, y0 + 2 * height);
		touch(edit.listView, MotionEvent.ACTION_UP, y0 + 2 * height);
		edit.findViewById(R.id.mainRight).performClick(); // complete: saves the order
		screen.pause().stop().destroy(); // saves the flags

		open();
		assertEquals(R.drawable.input_02_bluray, edit.items.get(0).index);
		assertEquals(R.drawable.input_03_tv, edit.items.get(1).index);
		assertEquals(R.drawable.input_01_dvd, edit.items.get(2).index);
		assertFalse(edit.items.get(0).checked);
		// inputChecked is a static map keyed by drawable id. It is read after reopening, so it
		// holds what the screen loaded then.
		assertFalse(InputEditActivity.inputChecked.get(R.drawable.input_02_bluray));
		assertTrue(InputEditActivity.inputChecked.get(R.drawable.input_01_dvd));
	}

	@Test
	public void aShortFlagsReplyIsDroppedAndEditTappedBeforeTheReceiverAnswersDoesNothing() {
		StandInLink.unplug(); // the receiver's input flags have not come
		screen = Robolectric.buildActivity(InputEditActivity.class).setup();
		edit = screen.get();
		Parameter flags = new Parameter();
		flags.label = "11111"; // too short: dropped
		// The Parameter is handed to onMessage directly as the message object with what 28,
		// without going through the link.
		edit.onMessage(Message.obtain(null, 28, flags));
		edit.findViewById(R.id.mainRight).performClick();
		// A status text still reading Edit shows the tap did not switch the screen into edit mode.
		assertEquals(edit.getString(R.string.edit), ((TextView) edit.findViewById(R.id.mainStatus)).getText().toString());
	}
}
