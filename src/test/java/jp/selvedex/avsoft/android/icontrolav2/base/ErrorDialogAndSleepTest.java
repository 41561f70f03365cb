/*
 * Checks how the control screen reacts when the receiver link is lost and when the screen turns
 * off and on. Each test starts from TestHost.freshStart. Afterwards the AvrController singleton is
 * released and its demo mode and send block are cleared, because that singleton outlives the test.
 * The first test links to a local ServerSocket, closes it, and taps power until the error dialog
 * appears, once for each of the dialog's three buttons. The other tests run in demo mode and watch
 * the controller's refreshing flag and the screen-off receiver registration.
 */
package jp.selvedex.avsoft.android.icontrolav2.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.selvedex.avsoft.android.discovery.DeviceInfo;
import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.control.ControlActivity;
import jp.selvedex.avsoft.android.icontrolav2.portal.PortalActivity;
import jp.selvedex.avsoft.android.icontrolav2.setting.DeviceSelectActivity;
import jp.selvedex.avsoft.android.icontrolav2.setting.SettingActivity;

/** Communication errors and sleep: the error dialog and its three ways out; screen off/on. */
@RunWith(RobolectricTestRunner.class)
public class ErrorDialogAndSleepTest {

	/**
	 * Shared with the screens under test, so every setting a test changes on it must be undone in
	 * release().
	 */
	private final AvrController avr = AvrController.getInstance();

	@Before
	public void freshStart() {
		TestHost.freshStart();
	}

	@After
	public void release() {
		avr.release();
		avr.setDemoMode(false);
		avr.setSendBlocked(false);
	}

	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Dispatches a lone ACTION_UP at (1, 1), inside the view, with no DOWN before it.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** Demo mode's simulator thread loops: it takes commands, and release() can stop it (sooner, quit() hangs). */
	private static void awaitSimulator() {
		// Polls every live thread until one named cmd_thread is parked in WAITING, so the
		// simulator has reached its loop before commands or release() arrive.
		TestHost.await(() -> Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> "cmd_thread".equals(t.getName()) && t.getState() == Thread.State.WAITING));
	}

	/** The screens from asked for, the last one first. */
	private static void assertOpened(BaseActivity from, Class<?>... screens) {
		for (Class<?> screen : screens) {
			// Each getNextStartedActivity call consumes one started intent, so the classes passed
			// in must match the order these calls return them.
			assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void lostLinkShowsTheErrorDialogWhoseButtonsLeadOn() throws Exception {
		// Port 0 lets the system pick a free port on the loopback address. The backlog of 1 is
		// enough for the single link.
		ServerSocket receiver = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		DeviceInfo device = new DeviceInfo();
		device.host = "127.0.0.1";
		device.tcpPort = receiver.getLocalPort();
		assertTrue(avr.connectDevice(device, 1));
		// Accepting before the screen is built means the TCP link already exists when
		// ControlActivity starts.
		Socket peer = receiver.accept();
		ActivityController<ControlActivity> screen = Robolectric.buildActivity(ControlActivity.class).setup();
		BaseActivity control = screen.get();
		View power = control.findViewById(R.id.ctr_btn_power);
		peer.close();
		receiver.close();                                           // the receiver goes away

		int[] buttons = { R.id.select_button, R.id.retry_button, R.id.cancel_button };
		for (int button : buttons) {
			screen.pause().resume();                                // back on screen: sending allowed again
			// The tap runs inside the polled condition, so power is pressed again on every 50 ms
			// looper step until the dialog is up.
			TestHost.await(() -> {                                  // the user taps power until the app
				tap(power);                                         // notices: message 36
				return control.dialog != null && control.dialog.isShowing();
			});
			Dialog dialog = control.dialog;
			assertEquals(control.getString(R.string.connect_error), ((TextView) dialog.findViewById(R.id.msg_text7)).getText().toString());
			assertEquals(control.getString(R.string.connect_error_detail), ((TextView) dialog.findViewById(R.id.msg_text8)).getText().toString());
			// The error code line must match this exact text, parentheses included.
			assertEquals("(Error Code:B27102)", ((TextView) dialog.findViewById(R.id.errorcode_text3)).getText().toString());
			dialog.findViewById(button).performClick();
			assertFalse(dialog.isShowing());
			if (button == R.id.retry_button) {                      // portal, clearing the screens above it
				Intent portal = shadowOf(control).getNextStartedActivity();
				assertEquals(PortalActivity.class.getName(), portal.getComponent().getClassName());
				// The flags must equal FLAG_ACTIVITY_CLEAR_TOP alone; any additional flag fails
				// the check.
				assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, portal.getFlags());
				assertTrue(control.isFinishing());
			} else {                                                // settings, then device selection
				assertOpened(control, DeviceSelectActivity.class, SettingActivity.class);
				// Afterwards demo mode is on only for cancel_button; select_button leaves it off.
				assertEquals(button == R.id.cancel_button, avr.isDemoMode()); // select device: in demo mode
			}
		}
		// cancel_button comes last in buttons and turns demo mode on, which is what starts
		// cmd_thread here.
		awaitSimulator();                                           // before release() stops it
	}

	@Test
	public void screenOffStopsSendingAndScreenOnResumes() {
		avr.setDemoMode(true);                                     // demo: the simulator answers
		awaitSimulator();
		ControlActivity control = Robolectric.buildActivity(ControlActivity.class).setup().get();
		CheckBox power = control.findViewById(R.id.ctr_btn_power), mute = control.findViewById(R.id.ctr_btn1);
		// The main-zone button is pressed so that power and mute refer to that zone before the
		// test waits on them.
		control.findViewById(R.id.ctr_btn_source_main).performClick();  // the main zone
		// Power checked and mute enabled show the simulator's replies have reached the screen.
		TestHost.await(() -> power.isChecked() && mute.isEnabled());

		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// The screen-off broadcast must set the controller's refreshing flag before the mute tap
		// is tried.
		TestHost.await(() -> avr.refreshing);
		tap(mute);                                                  // MO is not sent: 1 s, no reply
		for (int i = 0; i < 10; i++) {
			// Each await(() -> true) idles the main looper for 50 ms and returns at once, so ten
			// calls advance its clock by 500 ms without a real sleep.
			TestHost.await(() -> true);
		}
		// Mute still unchecked shows that no reply came back for the tap made while the screen was
		// off.
		assertFalse(mute.isChecked());

		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// After screen-on the flag must clear again, and the same tap must then check mute.
		TestHost.await(() -> !avr.refreshing);
		tap(mute);
		TestHost.await(mute::isChecked);
	}

	@Test
	public void aClosedScreenNoLongerListensForScreenOff() {
		avr.setDemoMode(true);
		awaitSimulator();
		ActivityController<ControlActivity> screen = Robolectric.buildActivity(ControlActivity.class).setup();
		// Once setup has run, the application has a receiver registered for ACTION_SCREEN_OFF;
		// after destroy that registration must be gone.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
		screen.pause().stop().destroy();                            // the screen closes
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
	}
}
