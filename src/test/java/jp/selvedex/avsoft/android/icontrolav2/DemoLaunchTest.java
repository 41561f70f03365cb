/*
 * Runs demo mode as a user would under Robolectric: the launcher's start screen, its Demo button,
 * the portal and then the control screen. It checks that the simulator answers both the control
 * screen's opening power query and a tap on mute. AvrController is a process-wide singleton, so
 * each test begins from TestHost.freshStart and afterwards drops the links and turns demo mode
 * off; otherwise its state would carry into the next test.
 */
package jp.selvedex.avsoft.android.icontrolav2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.selvedex.avsoft.android.icontrolav2.base.TestHost;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.control.ControlActivity;
import jp.selvedex.avsoft.android.icontrolav2.control.ControlLinks;
import jp.selvedex.avsoft.android.icontrolav2.portal.PortalActivity;
import jp.selvedex.avsoft.android.icontrolav2.start.StartingActivity;

/** Demo mode as a user runs it: launcher, Demo, Portal, Control, answered by the simulator. */
@RunWith(RobolectricTestRunner.class)
public class DemoLaunchTest {

	@Before
	public void freshStart() {
		TestHost.freshStart();
	}

	@After
	public void release() {
		AvrController.getInstance().release();
		// release leaves demoMode as it is, so without this the next test would start in demo
		// mode.
		AvrController.getInstance().setDemoMode(false);
	}

	@Test
	public void demoButtonLeadsToAControlScreenThatTheSimulatorAnswers() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		StartingActivity start = Robolectric.buildActivity(StartingActivity.class, launch).setup().get();
		start.findViewById(R.id.demo_button).performClick();
		// Turning demo mode on also starts the AVR link's command thread, which produces every
		// answer this test waits for.
		assertTrue(AvrController.getInstance().isDemoMode());
		PortalActivity portal = ControlLinks.next(start, PortalActivity.class);
		portal.findViewById(R.id.portal_control_button).performClick();
		ControlActivity control = ControlLinks.next(portal, ControlActivity.class);

		CheckBox power = control.findViewById(R.id.ctr_btn_power), mute = control.findViewById(R.id.ctr_btn1);
		// Replies come from another thread, so the test polls for them instead of asserting at
		// once.
		TestHost.await(() -> power.isChecked() && mute.isEnabled());   // ?P answered: main zone on
		assertFalse(mute.isChecked());
		long now = SystemClock.uptimeMillis();
		// Only an up event at (1, 1) is dispatched, with no down before it; the test relies on
		// this alone to send the command.
		mute.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0)); // MO
		TestHost.await(mute::isChecked);                                 // MUT0 from the simulator
	}
}
