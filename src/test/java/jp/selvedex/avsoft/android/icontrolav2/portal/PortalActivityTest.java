/*
 * Checks that each of the Portal's four buttons starts its screen, in demo mode after a fresh
 * start. The button and screen arrays are paired by index. The controller is released and demo
 * mode turned off after the test.
 */
package jp.selvedex.avsoft.android.icontrolav2.portal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.balance.BalanceActivity;
import jp.selvedex.avsoft.android.icontrolav2.base.TestHost;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.control.ControlActivity;
import jp.selvedex.avsoft.android.icontrolav2.emphasis.EmphasisActivity;
import jp.selvedex.avsoft.android.icontrolav2.precision.PrecisionActivity;

/** The Portal: its four buttons open Control, Balance, Precision and Emphasis. */
@RunWith(RobolectricTestRunner.class)
public class PortalActivityTest {

	@Before
	public void freshStart() {
		TestHost.freshStart();
		AvrController.getInstance().setDemoMode(true);
	}

	@After
	public void release() {
		// Release comes before demo mode is turned off, so the next test does not start with this
		// one's controller state.
		AvrController.getInstance().release();
		AvrController.getInstance().setDemoMode(false);
	}

	@Test
	public void eachButtonOpensItsScreen() {
		PortalActivity portal = Robolectric.buildActivity(PortalActivity.class).setup().get();
		int[] buttons = { R.id.portal_control_button, R.id.portal_balance_button,
				R.id.portal_precision_button, R.id.portal_emphasis_button };
		Class<?>[] screens = { ControlActivity.class, BalanceActivity.class,
				PrecisionActivity.class, EmphasisActivity.class };
		// getNextStartedActivity takes each intent off Robolectric's queue, so every round checks
		// only the start caused by its own click.
		for (int i = 0; i < buttons.length; i++) {
			portal.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(portal).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
