package jp.selvedex.avsoft.android.icontrolav2.emphasis;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.selvedex.avsoft.android.icontrolav2.custom.EmphasisSliderView;

/** The rule the emphasis level rests on: tilt to level index 0..48, frozen while held. */
@RunWith(RobolectricTestRunner.class)
public class EmphasisZoomTest {

	/**
	 * A one-element array lets the listener lambda write the reported index; -1 means nothing has
	 * been reported yet.
	 */
	private final int[] index = { -1 };
	private final EmphasisSliderView view = new EmphasisSliderView(RuntimeEnvironment.getApplication());

	/** The index the view reports once the zoom has stepped (one step a tick) to the tilt. */
	private int indexAfterTilt(double tilt) {
		view.updateZoom(tilt);
		// Sixty ticks is more than the 48 steps from one end to the other at one step a tick, so
		// every call ends with the zoom settled.
		for (int tick = 0; tick < 60; tick++) {
			view.onTick();
		}
		return index[0];
	}

	@Test
	public void tiltMapsToIndexAndHoldFreezesIt() {
		view.setZoomListener(i -> index[0] = i);
		assertEquals(48, indexAfterTilt(7.5));
		assertEquals(12, indexAfterTilt(0));   // level: the resting index
		assertEquals(0, indexAfterTilt(-7.5));
		assertEquals(48, indexAfterTilt(30));  // past the range: clamped
		view.setHolding(true);
		// While held, the tilt to -7.5 must leave the index where it was.
		assertEquals(48, indexAfterTilt(-7.5));
	}
}
