/*
 * Checks the manual address screen for the AVR with Robolectric. An address where a device answers
 * is saved with its model name and MAC, and the screen closes. An address with no device shows an
 * error dialog and leaves the screen usable. A digit typed with the cursor moved lands at the
 * cursor. Each test clears the connection preferences and opens the screen with the TYPE extra
 * AVR. enter() fills all four fields and then sends Enter from the last.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.StandInLink;
import jp.selvedex.avsoft.android.icontrolav2.base.TestHost;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;

/** Against the receiver stand-in: an address typed by hand is probed on 8102 and saved, or refused. */
@RunWith(RobolectricTestRunner.class)
public class ManualIpSettingActivityTest {

	private ManualIpSettingActivity manual;

	@Before
	public void openForAvr() {
		TestHost.freshStart();
		// Unlike the other setting tests, nothing is put back after the clear, and no link is
		// connected before the screen opens.
		TestHost.connectInfo().edit().clear().commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManualIpSettingActivity.class).putExtra("TYPE", "AVR");
		// setup() runs create, start and resume, so ipFields exist when a test types.
		manual = Robolectric.buildActivity(ManualIpSettingActivity.class, intent).setup().get();
	}

	@After
	public void dropLinks() {
		StandInLink.disconnect();
	}

	/** Types the four octets into the fields, each with focus as the user's, then Enter. */
	private void enter(String address) {
		// The address must split into at least four dot-separated parts. With fewer, the loop
		// below throws ArrayIndexOutOfBoundsException.
		String[] octets = address.split("\\.");
		for (int i = 0; i < 4; i++) {
			manual.ipFields[i].requestFocus();
			manual.ipFields[i].setText(octets[i]);
		}
		// Only ACTION_DOWN of Enter is sent, on the fourth field, so the screen must act on the
		// press.
		manual.ipFields[3].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void enterProbesTheAddressReadsModelAndMacThenSavesAndReturns() {
		enter("10.231.0.2");
		// isFinishing turning true is the only sign awaited that the probe succeeded and the
		// screen closed itself.
		TestHost.await(manual::isFinishing);
		SharedPreferences saved = TestHost.connectInfo();
		assertEquals("10.231.0.2", saved.getString("AVRIPADDRESS", ""));
		assertEquals("SC-STANDIN/CVD", saved.getString("AVRSETHOSTNAME", ""));
		assertEquals("SC-STANDIN/CVD", saved.getString("AVRHOST", "")); // the name the start screen matches
		assertEquals("02:00:0A:E7:00:02", saved.getString("AVRSETMAC", ""));
		// getStatus(1).port must be 8102, the control port DeviceStandIn listens on.
		assertEquals(8102, (int) AvrController.getInstance().getStatus(1).port);
	}

	@Test
	public void aDigitTypedBeforeOthersGoesWhereTheCursorIs() {
		EditText octet = manual.ipFields[0];
		octet.requestFocus();
		// Two digits go in through key events, the cursor moves to the start, and a third digit
		// follows. 1 typed before 25 gives 125, so the field must not push the cursor to the end.
		for (int key : new int[] { KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_5 }) {
			octet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		octet.setSelection(0);
		octet.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
		assertEquals("125", octet.getText().toString());
	}

	@Test
	public void anAddressWithNoDeviceShowsTheError() {
		enter("10.231.0.9");
		TestHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog error = ShadowDialog.getLatestDialog();
		assertEquals("(Error Code:B27102)", ((TextView) error.findViewById(R.id.errorcodetxt)).getText().toString());
		// A failed probe still writes ???? as the saved host name.
		assertEquals("????", TestHost.connectInfo().getString("AVRSETHOSTNAME", ""));
		assertFalse(manual.isFinishing());
		// OK must close the dialog and release the busy state.
		error.findViewById(R.id.popup_buttonOK).performClick();
		assertFalse(error.isShowing());
		assertFalse(manual.busy); // the user may enter another address
	}
}
