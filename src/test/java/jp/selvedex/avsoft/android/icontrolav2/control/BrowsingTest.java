package jp.selvedex.avsoft.android.icontrolav2.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.StandInLink;

/**
 * Network, iPod/USB and Sirius browsing against the receiver stand-in's small list
 * (Top: Music, Radio, Notice; Music: Track 1..3): message screen to list, a row tapped, now playing
 * with its transport keys and running time, Sirius play, a message page, and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

	@Before
	public void connect() {
		StandInLink.connect();
		// Mode 0 is the mode whose commands end in H, the same family as the ?GAH query the
		// network test waits for.
		PlayListDataController controller = PlayListDataController.getInstance();
		controller.setMode(0);
		// Three returns climb out of the deepest page these tests reach (Top, Music, Track),
		// whichever page an earlier test stopped on.
		for (int i = 0; i < 3; i++) {
			controller.onReturn();                              // stand-in back at Top
		}
		StandInLink.run(500);
		controller.release();
	}

	@After
	public void release() {
		// The controller is released while the link is still up, then the link is closed.
		PlayListDataController.getInstance().release();
		StandInLink.disconnect();
	}

	/** Opens the message screen for the side button's item, follows it to the list, picks Music, Track 1. */
	private static ItemListActivity toTrackList(int inputSelItem, String query) {
		// The mark is taken before the screen is built, because the screen sends its query during
		// setup.
		int start = ControlLinks.mark("avr");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemMessageActivity.class).putExtra("InputSelItem", inputSelItem);
		ItemMessageActivity message = Robolectric.buildActivity(ItemMessageActivity.class, intent).setup().get();
		ControlLinks.since("avr", start, query);
		ItemListActivity list = ControlLinks.next(message, ItemListActivity.class);
		// Items stay null until the first list reply arrives; Music in row 0 means the Top page is
		// loaded.
		StandInLink.await(() -> list.items != null && "Music".equals(list.items.get(0).text));
		list.listView.performItemClick(null, 0, 0);
		// Track 1 in row 0 shows that the Music page has replaced the Top page in the same
		// activity.
		StandInLink.await(() -> "Track 1".equals(list.items.get(0).text));
		return list;
	}

	@Test
	public void networkListToNowPlayingAndBack() {
		ItemListActivity list = toTrackList(12, "?GAH");
		int start = ControlLinks.mark("avr");
		list.listView.performItemClick(null, 0, 0);
		ControlLinks.since("avr", start, "1GFH");
		ItemPlayActivity play = ControlLinks.next(list, ItemPlayActivity.class);
		TextView title = play.findViewById(R.id.text2);
		StandInLink.await(() -> "Track 1".equals(title.getText().toString()));
		// Two and a half seconds of looper time let the running time move past 0:00.
		StandInLink.run(2500);
		assertNotEquals("running time", "0:00", play.timeText.getText().toString());

		start = ControlLinks.mark("avr");
		play.findViewById(R.id.btn_shuffle).performClick();     // play/pause while playing
		play.findViewById(R.id.btn_repeat).performClick();
		play.findViewById(R.id.btn_play).performClick();
		play.findViewById(R.id.btn_next).performClick();
		// Only NW lines are kept, so other traffic cannot break the order check; the wait ends at
		// 13NW, the last of the four.
		List<String> keys = ControlLinks.since("avr", start, "13NW").stream().filter(l -> l.endsWith("NW")).collect(Collectors.toList());
		assertEquals(Arrays.asList("11NW", "20NW", "12NW", "13NW"), keys);   // pause, stop, previous, next

		play.findViewById(R.id.btn_back).performClick();
		// Start is still the mark taken before the four keys, so this wait scans from there for
		// 31NW.
		ControlLinks.since("avr", start, "31NW");
		ControlLinks.next(play, ItemListActivity.class);
	}

	@Test
	public void aMessagePageShowsItsText() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemMessageActivity.class).putExtra("InputSelItem", 12);
		// No row is tapped, so the list stays on Top, where Notice is row 2.
		ItemListActivity list = ControlLinks.next(Robolectric.buildActivity(ItemMessageActivity.class, intent).setup().get(), ItemListActivity.class);
		StandInLink.await(() -> list.items != null && list.items.size() == 3 && "Notice".equals(list.items.get(2).text));
		// Notice opens a message screen, not a play screen, and that screen shows the reply's
		// text.
		list.listView.performItemClick(null, 2, 2);
		TextView text = ControlLinks.next(list, ItemMessageActivity.class).findViewById(R.id.TxtMsg01);
		StandInLink.await(() -> text.isShown() && "No items found".equals(text.getText().toString()));
	}

	@Test
	public void iPodSearchIsHeldAndReleased() {
		// Input 13 pairs with the ?GAI query.
		ItemListActivity list = toTrackList(13, "?GAI");
		list.listView.performItemClick(null, 0, 0);
		ItemPlayActivity play = ControlLinks.next(list, ItemPlayActivity.class);
		StandInLink.run(1000);
		int start = ControlLinks.mark("avr");
		View rewind = play.findViewById(R.id.btn_rewind);
		ControlLinks.touch(rewind, MotionEvent.ACTION_DOWN, 5, 5);
		// The search line must arrive while the finger is still down; only after that does the
		// test lift and click.
		ControlLinks.since("avr", start, "05IP");
		ControlLinks.touch(rewind, MotionEvent.ACTION_UP, 5, 5);
		rewind.performClick();
		ControlLinks.since("avr", start, "KOF");
	}

	@Test
	public void siriusShowsItsThreeLines() {
		// Input 21 pairs with ?GAS, and picking a track opens SiriusPlayActivity in place of
		// ItemPlayActivity.
		ItemListActivity list = toTrackList(21, "?GAS");
		list.listView.performItemClick(null, 0, 0);
		SiriusPlayActivity sirius = ControlLinks.next(list, SiriusPlayActivity.class);
		TextView line4 = sirius.findViewById(R.id.siriusPlayText4);
		StandInLink.await(() -> "Stand-in Album".equals(line4.getText().toString()));
		assertEquals("Track 1", ((TextView) sirius.findViewById(R.id.siriusPlayText1)).getText().toString());
		assertEquals("Stand-in Artist", ((TextView) sirius.findViewById(R.id.siriusPlayText3)).getText().toString());
		int start = ControlLinks.mark("avr");
		sirius.findViewById(R.id.siriusPlayStopButton).performClick();
		ControlLinks.since("avr", start, "11SI");
	}
}
