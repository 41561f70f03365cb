package jp.selvedex.avsoft.android.icontrolav2.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import jp.selvedex.avsoft.android.icontrolav2.StandInLink;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.connection.Parameter;

/**
 * PlayListDataController: parsing of the GB/GC/GD/GE list lines (as ResponseParser hands them on,
 * prefix stripped), its result codes, and which command each list/transport call sends per mode.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayListDataControllerTest {

	/**
	 * A singleton, so release() in the teardown keeps state from leaking between tests.
	 */
	private final PlayListDataController controller = PlayListDataController.getInstance();

	@Before
	public void noScreenChanging() {
		// a screen change left open by an earlier test would turn every result into 3
		ReflectionHelpers.setStaticField(BaseActivity.class, "activityChanging", false);
	}

	@After
	public void release() {
		controller.release();
		StandInLink.disconnect();
	}

	private int line(int what, Object payload) {
		return controller.handleMessage(Message.obtain(null, what, payload));
	}

	@Test
	public void parsesOnePageAndStopsAtItsCount() {
		// Result codes seen here: 0 taken, 1 new list, 2 row added, 4 input left.
		assertEquals(0, line(16, "02"));                        // GBH02: two rows follow
		assertEquals(0, line(17, "0111010\"Music\""));          // GCH: item id 01 (list), flags
		// Three five-digit fields: 00003 is count 3, 00004 is position 4, 00010 is total 10.
		assertEquals(1, line(18, "000030000400010"));           // GDH: page complete -> new list
		// A row is index, group, position, then the quoted label: "02002" is index 2, group 0,
		// position 2.
		assertEquals(2, line(19, "01101\"Track 1\""));          // GEH rows
		assertEquals(2, line(19, "02002\"Track 2\""));
		// GBH02 announced two rows, so a third row is refused.
		assertEquals(0, line(19, "03002\"late\""));             // past the count: not taken

		CommandData list = controller.getCurrentList();
		assertEquals(1, list.screenType);
		assertTrue(list.enabled);
		assertFalse(list.selected);
		assertTrue(list.visible);
		assertEquals("Music", list.title);
		assertEquals(3, list.count);
		assertEquals(4, list.position);
		assertEquals(10, list.total);
		assertEquals(2, list.items.size());
		RecordInfo second = (RecordInfo) list.items.get(1);
		assertEquals(2, second.index);
		assertEquals(0, second.group);
		assertEquals(2, second.position);
		assertEquals("Track 2", second.label);
	}

	@Test
	public void rowBeforeHeaderStartsListAndInputChangeLeaves() {
		// Mode 1 uses messages 12 and 15 in place of 16 and 19.
		controller.setMode(1);
		line(12, "01");                                         // GBI01, no GDI
		assertEquals(1, line(15, "01020\"Song\""));             // row promotes the pending page
		assertEquals(1, controller.getCurrentList().count);
		assertEquals("Song", ((RecordInfo) controller.getCurrentList().items.get(0)).label);

		Parameter input = new Parameter();
		input.value = 17;                                       // FN17: still iPod/USB
		assertEquals(0, line(6, input));
		input.value = 26;                                       // FN26: another input
		assertEquals(4, line(6, input));
	}

	@Test
	public void sendsEachModesCommands() {
		StandInLink.connect();
		int start = ControlLinks.mark("avr");
		String[][] expected = {
			{"?GAH", "3GGH", "3GFH", "31NW"},
			{"?GAI", "3GGI", "3GFI", "18IP"},
			{"?GAS", "3GGS", "3GFS", "22SI"},
		};
		// Each command is awaited among all the lines since start, so neither order nor mode
		// boundary is checked.
		for (int mode = 0; mode < 3; mode++) {
			controller.setMode(mode);
			controller.requestList();
			controller.selectDisplayItem(2);
			controller.selectList(2);
			controller.onReturn();
			for (String command : expected[mode]) {
				ControlLinks.since("avr", start, command);
			}
		}
	}
}
