package jp.selvedex.avsoft.android.icontrolav2.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RadioGroup;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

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

/**
 * Blu-ray player screens against the player stand-in: the key codes it receives for
 * a tap, a long press, DIR/BACK, a menu key, a swipe held on the pad and a tap on it.
 */
@RunWith(RobolectricTestRunner.class)
public class BdpScreensTest {

	@Before
	public void connect() {
		ControlLinks.connectBdp();
	}

	@After
	public void disconnect() {
		StandInLink.disconnect();
	}

	@Test
	public void playKeysSendShortAndLongForms() {
		ActivityController<BdpPlayActivity> screen = Robolectric.buildActivity(BdpPlayActivity.class).setup();
		BdpPlayActivity activity = screen.get();
		StandInLink.run(1500);                                  // intro glow, then touch is on
		// mark() is the command count so far on the link. since() returns the commands after it,
		// waiting for the one named.
		int start = ControlLinks.mark("bdp");

		View first = activity.findViewById(R.id.touch_1);
		ControlLinks.touch(first, MotionEvent.ACTION_DOWN, 5, 5);
		ControlLinks.touch(first, MotionEvent.ACTION_UP, 5, 5);
		// A quick tap sends only the short form.
		assertEquals(Collections.singletonList("A181AF3E"), ControlLinks.since("bdp", start, "A181AF3E"));

		start = ControlLinks.mark("bdp");
		View second = activity.findViewById(R.id.touch_2);
		ControlLinks.touch(second, MotionEvent.ACTION_DOWN, 5, 5);
		// Held past 500 ms, the key sends only the long form when lifted, not the short form as
		// well.
		StandInLink.run(600);                                   // held past 500 ms
		ControlLinks.touch(second, MotionEvent.ACTION_UP, 5, 5);
		ControlLinks.since("bdp", start, "A181AF38L");
		assertEquals(Collections.singletonList("A181AF38L"), ControlLinks.since("bdp", start, null));

		start = ControlLinks.mark("bdp");
		View dirBack = activity.findViewById(R.id.dir_back);
		dirBack.performClick();
		ControlLinks.since("bdp", start, "A181AFBC");
		// A long click on DIR/BACK sends the same code with the "L" suffix.
		dirBack.performLongClick();
		ControlLinks.since("bdp", start, "A181AFBCL");

		start = ControlLinks.mark("bdp");                       // held, the screen pauses, lifted
		View third = activity.findViewById(R.id.touch_3);
		ControlLinks.touch(third, MotionEvent.ACTION_DOWN, 5, 5);
		StandInLink.run(600);
		// The screen pauses while the key is held. The lift must still send the long form once,
		// and after resume a tap gives the short form.
		screen.pause();
		ControlLinks.touch(third, MotionEvent.ACTION_UP, 5, 5);
		StandInLink.run(500);
		screen.resume();
		StandInLink.run(1500);                                  // the intro again, then a tap
		ControlLinks.touch(third, MotionEvent.ACTION_DOWN, 5, 5);
		ControlLinks.touch(third, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(Arrays.asList("A181AF3DL", "A181AF3D"), ControlLinks.since("bdp", start, "A181AF3D"));

		((RadioGroup) activity.findViewById(R.id.radioGroup)).check(R.id.rbMenu);
		// Checking the menu button must move to the menu screen.
		ControlLinks.next(activity, BdpMenuActivity.class);
	}

	@Test
	public void menuKeyAndPadSwipeRepeatUntilRelease() {
		BdpMenuActivity activity = Robolectric.buildActivity(BdpMenuActivity.class).setup().get();
		// Has to be called before the slide-in, while the pad's animations have not yet started.
		postAnimationEnds(activity);
		StandInLink.run(1500);                                  // slide-in sizes the pad
		int start = ControlLinks.mark("bdp");

		View menu = activity.findViewById(R.id.bdpMenuSecondButton);
		ControlLinks.touch(menu, MotionEvent.ACTION_DOWN, 5, 5);
		ControlLinks.touch(menu, MotionEvent.ACTION_UP, 5, 5);
		ControlLinks.since("bdp", start, "A181AF20");

		start = ControlLinks.mark("bdp");
		View pad = activity.findViewById(R.id.bdpMenuExtraKey);
		float c = activity.touchOffset;
		ControlLinks.touch(pad, MotionEvent.ACTION_DOWN, c, c);
		// A 40 px upward swipe from (c, c) is held. The up key repeats while the finger stays
		// down.
		ControlLinks.touch(pad, MotionEvent.ACTION_MOVE, c, c - 40);  // swipe up
		// the finger stays down 3 s, then lifts (posted: the looper runs while the key repeats)
		new Handler(Looper.getMainLooper()).postDelayed(() -> ControlLinks.touch(pad, MotionEvent.ACTION_UP, c, c - 40), 3000);
		StandInLink.run(4000);
		List<String> held = ControlLinks.since("bdp", start, "A184FFFF");
		// Held 3 s, the key repeats at least three times, all as the same code with no enter mixed
		// in.
		assertTrue("repeats while held: " + held, held.size() >= 3);
		assertEquals(Collections.singleton("A184FFFF"), new HashSet<>(held));
		int released = ControlLinks.mark("bdp");
		StandInLink.run(2000);
		// An unchanged count after 2 s means no command followed the release.
		assertEquals("stops on release", released, ControlLinks.mark("bdp"));

		ControlLinks.touch(pad, MotionEvent.ACTION_DOWN, c, c);     // a tap picks enter, once
		ControlLinks.touch(pad, MotionEvent.ACTION_UP, c, c);
		StandInLink.run(2000);
		// A tap without a swipe sends enter exactly once.
		assertEquals(Collections.singletonList("A181AFEF"), ControlLinks.since("bdp", released, "A181AFEF"));

		((RadioGroup) activity.findViewById(R.id.select_mode_radio)).check(R.id.radio_button_control_play);
		ControlLinks.next(activity, BdpPlayActivity.class);
	}

	/**
	 * The host's part Robolectric leaves out: a device's View hands an animation's end to the
	 * listener through the UI handler, after the frame, so the listener may restart that animation
	 * (the held key does); called inside the frame, the restart ends again at once, for ever.
	 */
	private static void postAnimationEnds(BdpMenuActivity activity) {
		// Read by name because the field is private. Renaming it breaks this test.
		Animation.AnimationListener listener = ReflectionHelpers.getField(activity, "cursorAnimationListener");
		Handler handler = new Handler(Looper.getMainLooper());
		Animation.AnimationListener posted = new Animation.AnimationListener() {
			public void onAnimationStart(Animation a) {
				listener.onAnimationStart(a);
			}

			public void onAnimationRepeat(Animation a) {
				listener.onAnimationRepeat(a);
			}

			public void onAnimationEnd(Animation a) {
				// Only the end is posted; start and repeat are passed on at once.
				handler.post(() -> listener.onAnimationEnd(a));
			}
		};
		activity.pressAnimation.setAnimationListener(posted);
		activity.selectAnimationSet.setAnimationListener(posted);
	}
}
