package jp.selvedex.avsoft.android.icontrolav2.emphasis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import jp.selvedex.avsoft.android.icontrolav2.StandInLink;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.PowerInfo;

/** Figure EQ against the receiver stand-in: the ATB curve read from and drawn to the receiver. */
@RunWith(RobolectricTestRunner.class)
public class FigureEQActivityTest {

	@Before
	public void link() {
		StandInLink.connect();
	}

	@After
	public void dropLink() {
		StandInLink.disconnect();
	}

	private FigureEQActivity open() {
		FigureEQActivity activity = Robolectric.buildActivity(FigureEQActivity.class).setup().get();
		// ?P, then ?ATB; the intro sweep runs until the view takes touches
		StandInLink.await(activity, () -> activity.equalizerView.enabled);
		// Three more seconds, well past the 1.5 s intro, so the values read below are final.
		StandInLink.run(activity, 3000);
		return activity;
	}

	private static void touch(FigureEQActivity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		activity.equalizerView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void aLineDrawnAlongTheTopSendsEveryBandAtItsMaximum() {
		FigureEQActivity activity = open();
		float width = activity.equalizerView.getWidth();
		// From 5% to 95% of the width crosses all nine bands, and y 0 is the top edge, each band's
		// maximum.
		touch(activity, MotionEvent.ACTION_DOWN, width * 0.05f, 0);
		touch(activity, MotionEvent.ACTION_MOVE, width * 0.95f, 0);
		touch(activity, MotionEvent.ACTION_UP, width * 0.95f, 0);
		// The reply is compared only after it has changed from the query, because it is sent on
		// another thread.
		StandInLink.await(activity, () -> !"?ATB".equals(StandInLink.lastReceived("ATB")));  // sent on its link's thread
		// Each band's field is 62 minus its offset, so "62" nine times is offset 0, the top, for
		// every band.
		assertEquals("00" + "626262626262626262" + "50ATB", StandInLink.lastReceived("ATB"));
	}

	@Test
	public void aPowerReplyComingAfterTheIntroStillLetsALineBeDrawn() {
		// With no replies, the intro runs and ends before any power state has come.
		StandInLink.unplug();                                   // a receiver still waking from standby
		FigureEQActivity activity = Robolectric.buildActivity(FigureEQActivity.class).setup().get();
		StandInLink.run(activity, 2000);                        // longer than the 1.5 s intro
		PowerInfo on = new PowerInfo();
		on.enabled = true;
		on.zone = 1;
		// Message what 0 carrying a PowerInfo with enabled set delivers the power reply after the
		// intro has finished.
		activity.onMessage(Message.obtain(null, 0, on));        // its PWR0, late
		StandInLink.run(activity, 3000);
		float width = activity.equalizerView.getWidth();
		touch(activity, MotionEvent.ACTION_DOWN, width * 0.05f, 0);
		touch(activity, MotionEvent.ACTION_MOVE, width * 0.95f, 0);
		touch(activity, MotionEvent.ACTION_UP, width * 0.95f, 0);
		// Nine zeros is offset 0 for each band, which is the top.
		assertArrayEquals(new int[9], activity.equalizerView.computeValues(null));  // every band at the top
	}

	@Test
	public void theReceiversAtbReplyBecomesNineClampedOffsets() {
		// 62 minus each field, held to 0..24: "70" gives 0 and "30" gives 24
		AvrController.getInstance().sendWithAtbSuffix("00" + "505560704050454430" + "50");
		FigureEQActivity activity = open();
		assertArrayEquals(new int[] {12, 7, 2, 0, 22, 12, 17, 18, 24}, activity.equalizerView.computeValues(null));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void backOnTheScreenTheIntroEndsWithARaisedBandsBarDownToTheCentre() {
		// Band 2's "55" gives 62 - 55 = 7, above the others' 12, which sit on the centre line.
		AvrController.getInstance().sendWithAtbSuffix("00" + "505550505050505050" + "50");  // band 2 at offset 7
		ActivityController<FigureEQActivity> screen = Robolectric.buildActivity(FigureEQActivity.class).setup();
		StandInLink.await(screen.get(), () -> screen.get().equalizerView.enabled);
		StandInLink.run(screen.get(), 3000);
		screen.pause().resume();                                // the intro runs again, ending on the values
		View eq = screen.get().equalizerView;
		Bitmap drawn = Bitmap.createBitmap(eq.getWidth(), eq.getHeight(), Bitmap.Config.ARGB_8888);
		boolean reached = false;
		// At most 60 x 50 ms = 3 s for the replayed intro to reach the values.
		for (int step = 0; step < 60 && !reached; step++) {    // drawn each 50 ms, as the host draws it
			StandInLink.run(50);
			// Clearing before each draw means any coloured pixel found comes from this frame.
			drawn.eraseColor(Color.TRANSPARENT);
			eq.draw(new Canvas(drawn));
			// A fifth of the width falls in band 2's column, and 205/374 of the height is the
			// centre line; the pixel read is 2 px above it.
			reached = drawn.getPixel(eq.getWidth() * 2 / 10, eq.getHeight() * 205 / 374 - 2) != Color.TRANSPARENT;
		}
		assertTrue(reached);                                    // band 2's bar, just above the centre line
	}
}
