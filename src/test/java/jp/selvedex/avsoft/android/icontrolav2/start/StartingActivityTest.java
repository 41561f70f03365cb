/*
 * Drives the start screen from launch with Robolectric. Either the AVR box is ticked and Connect
 * pressed, or a saved SelectMode makes the screen search by itself. The tests check which screens
 * open next, what is written to the connection preferences, and the dialogs shown when Wi-Fi is
 * off or nothing answers. opened() drains every intent the screen has started and waits until
 * there is at least one, so screens started together come back as one list. The test that points
 * the SSDP search at an empty address restores the property in a finally block.
 */
package jp.selvedex.avsoft.android.icontrolav2.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.selvedex.avsoft.android.discovery.DeviceInfo;
import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.StandInLink;
import jp.selvedex.avsoft.android.icontrolav2.base.TestHost;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;

/** The start screen from the launcher against the stand-ins: search, claim, save, Portal; the error dialogs. */
@RunWith(RobolectricTestRunner.class)
public class StartingActivityTest {

	private StartingActivity start;

	@Before
	public void freshStart() {
		TestHost.freshStart();
	}

	@After
	public void dropLinks() {
		StandInLink.disconnect();
	}

	/**
	 * Builds a new screen, ticks only the AVR box and presses Connect.
	 */
	private void launchAndConnectAvr() {
		start = Robolectric.buildActivity(StartingActivity.class).setup().get();
		((CheckBox) start.findViewById(R.id.avr_checkbox)).setChecked(true);
		start.findViewById(R.id.connect_button).performClick();
	}

	/** Names of the screens the start screen opens next, waiting for the first. */
	private List<String> opened() {
		List<String> names = new ArrayList<>();
		TestHost.await(() -> {
			// Each getNextStartedActivity call removes one intent, so the loop empties the queue.
			// Names gathered in earlier rounds of the wait stay in the list.
			for (Intent i; (i = shadowOf(start).getNextStartedActivity()) != null; ) {
				// The regex keeps only the text after the last dot, so .start.PortalActivity
				// becomes PortalActivity.
				names.add(0, i.getComponent().getShortClassName().replaceAll(".*\\.", "")); // newest first
			}
			// The wait ends once any screen has started. Further starts caught in the same drain
			// are kept too.
			return !names.isEmpty();
		});
		return names;
	}

	private Dialog awaitDialog() {
		// The newest dialog must be showing. An older dialog that was closed does not count.
		TestHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void connectClaimsTheOnlyAvrSavesItAndOpensThePortal() {
		launchAndConnectAvr();
		// Exactly one screen, the Portal, must have been started.
		assertEquals(List.of("PortalActivity"), opened());
		SharedPreferences saved = TestHost.connectInfo();
		// SelectMode 1 is written after only the AVR box was ticked. The found device goes under
		// AVRHOST, AVRIP and AVRMAC.
		assertEquals(1, saved.getInt("SelectMode", 0));
		assertEquals("SC-STANDIN/CVD", saved.getString("AVRHOST", ""));
		assertEquals("10.231.0.2", saved.getString("AVRIP", ""));
		assertEquals("02:00:0A:E7:00:02", saved.getString("AVRMAC", ""));
		assertTrue(AvrController.getInstance().isReady(1));
	}

	@Test
	public void savedDevicesAreFoundAgain() {
		// as Settings > device saves a pick (model name, MAC; the address has changed since), and as
		// the manual IP screen saves one (the address, also under AVRIPADDRESS)
		String[][] saves = { { "SC-STANDIN/CVD", "10.231.0.7", "02:00:0A:E7:00:02", "" },
				{ "????", "10.231.0.2", "????", "10.231.0.2" } };
		// Each row holds AVRHOST, AVRIP, AVRMAC and AVRIPADDRESS, in that order. Every row runs
		// from its own fresh start.
		for (String[] save : saves) {
			TestHost.freshStart();
			TestHost.connectInfo().edit().clear().putInt("SelectMode", 1).putString("AVRHOST", save[0])
					.putString("AVRIP", save[1]).putString("AVRMAC", save[2]).putString("AVRIPADDRESS", save[3]).commit();
			start = Robolectric.buildActivity(StartingActivity.class).setup().get(); // a saved mode searches at once
			// The saved name is the failure message, so a failing row can be told apart.
			assertEquals(save[0], List.of("PortalActivity"), opened());
			assertEquals("10.231.0.2", TestHost.connectInfo().getString("AVRIP", ""));
			assertEquals("02:00:0A:E7:00:02", TestHost.connectInfo().getString("AVRMAC", ""));
		}
	}

	@Test
	public void wifiOffShowsItsDialogWhoseButtonsRetryAndStartTheDemo() {
		((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		launchAndConnectAvr();
		Dialog dialog = awaitDialog();
		assertEquals("(Error Code:B17001)", text(dialog, R.id.errorcode_text3));
		dialog.findViewById(R.id.cancel_button).performClick(); // retry: still off, shown again
		assertTrue(awaitDialog().isShowing());
		dialog.findViewById(R.id.retry_button).performClick();
		assertEquals(List.of("PortalActivity"), opened());
		assertTrue(AvrController.getInstance().isDemoMode()); // demo mode
		TestHost.await(() -> Thread.getAllStackTraces().keySet().stream() // its simulator up, so release() can stop it
				.anyMatch(t -> "cmd_thread".equals(t.getName()) && t.getState() == Thread.State.WAITING));
	}

	@Test
	public void noneFoundShowsTheConnectErrorWhoseSelectButtonOpensDeviceSelection() {
		// The property is saved before being pointed where nothing answers, and the finally block
		// puts it back for later tests.
		String target = System.getProperty("ssdp.address");
		System.setProperty("ssdp.address", "10.231.0.254"); // nothing answers there
		try {
			launchAndConnectAvr();
			Dialog dialog = awaitDialog();
			assertEquals("(Error Code:B27102)", text(dialog, R.id.errorcode_text3));
			// With only the AVR box ticked, the BDP line is expected to read BDP:----.
			assertEquals("BDP:----", text(dialog, R.id.BDP_status_text3));
			dialog.findViewById(R.id.select_button).performClick();
			// The one Select click must start all three screens.
			assertEquals(List.of("PortalActivity", "SettingActivity", "DeviceSelectActivity"), opened());
		} finally {
			System.setProperty("ssdp.address", target);
		}
	}

	@Test
	public void severalUnsavedAvrsFoundOpenDeviceSelection() {
		// No search result is used here. Two AVRs with the same model name are put straight into
		// the controller's foundDevices, and notifyUpdate is called by hand.
		start = Robolectric.buildActivity(StartingActivity.class).setup().get();
		((CheckBox) start.findViewById(R.id.avr_checkbox)).setChecked(true);
		for (String host : new String[] { "10.231.0.2", "10.231.0.8" }) {
			DeviceInfo avr = new DeviceInfo();
			avr.host = host;
			avr.deviceType = "AVR";
			avr.modelName = "SC-STANDIN/CVD";
			avr.macAddress = "02:00:0A:E7:00:0" + host.charAt(host.length() - 1);
			AvrController.getInstance().foundDevices.add(avr);
		}
		start.notifyUpdate(); // as the controller reports a finished search
		assertEquals(List.of("PortalActivity", "SettingActivity", "DeviceSelectActivity"), opened());
		// With two candidates and no saved pick, the screen leaves for device selection and
		// finishes itself.
		assertTrue(start.isFinishing());
	}
}
