/*
 * Opens the settings screen with Robolectric against the receiver reached through StandInLink and
 * checks three actions. The aspect radios send an SSA command, and the receiver's answer shows on
 * a new screen. The clear button asks first, then deletes the two input files and the unlinked BDP
 * entries while keeping the AVR's. The version button leads through the version screen to the
 * notice screen. Each test starts with SelectMode 1 only. Started intents are read from
 * Robolectric's activity shadow, and the next screens are built from them by hand.
 */
package jp.selvedex.avsoft.android.icontrolav2.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.StandInLink;
import jp.selvedex.avsoft.android.icontrolav2.base.TestHost;

/** Against the receiver stand-in: aspect mode, clearing registered data, version and notice. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * The application context, used for its files directory, where the input list files are
	 * created and checked.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void linkTheReceiver() {
		TestHost.freshStart();
		StandInLink.connect();
		TestHost.connectInfo().edit().clear().putInt("SelectMode", 1).commit();
	}

	@After
	public void dropLink() {
		StandInLink.disconnect();
	}

	private SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private static RadioButton radio(SettingActivity settings, int id) {
		return settings.findViewById(id);
	}

	@Test
	public void aspectRadiosSendSsaAndFollowTheReceiversReply() {
		SettingActivity settings = open(); // asks ?SSA; the receiver says original
		TestHost.await(() -> radio(settings, R.id.setting_activity_radio_original).isChecked());
		radio(settings, R.id.setting_activity_radio_full).performClick();
		// Full goes out as 2SSA. DeviceStandIn stores the digit and answers SSA2, and a later ?SSA
		// returns the same value.
		TestHost.await(() -> "2SSA".equals(StandInLink.lastReceived("SSA")));

		// A second screen asks ?SSA again, so full being checked here proves the value came back
		// from the receiver, with original now unchecked.
		SettingActivity again = open();
		TestHost.await(() -> radio(again, R.id.setting_activity_radio_full).isChecked());
		assertFalse(radio(again, R.id.setting_activity_radio_original).isChecked());
	}

	@Test
	public void clearAsksThenDeletesTheInputFilesAndTheStaleSavedDevices() throws Exception {
		for (String name : new String[] { "InputList.dat", "InputListChecked.dat" }) {
			// Empty files are enough, since the test only checks that they exist and later do not.
			new FileOutputStream(new File(app.getFilesDir(), name)).close();
		}
		// the AVR's manual address is the live link's; the BDP's is not linked
		TestHost.connectInfo().edit().putString("AVRIPADDRESS", "10.231.0.2").putString("AVRSETMAC", "02:00:0A:E7:00:02")
				.putString("BDPIPADDRESS", "10.231.0.3").putString("BDPSETMAC", "02:00:0A:E7:00:03").commit();
		SettingActivity settings = open();
		settings.findViewById(R.id.setting_activity_btn_clear_registered_data).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Nothing is deleted before the dialog is confirmed.
		assertTrue(new File(app.getFilesDir(), "InputList.dat").exists());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // OK sits on the negative button
		// Awaited rather than asserted at once, so the test still passes if deletion finishes
		// after the click returns.
		TestHost.await(() -> !new File(app.getFilesDir(), "InputList.dat").exists());
		assertFalse(new File(app.getFilesDir(), "InputListChecked.dat").exists());
		SharedPreferences saved = TestHost.connectInfo();
		// The AVR's address stays. The BDP's address and MAC must be present as empty strings, not
		// removed: a removed key would return the default x and fail these asserts.
		assertEquals("10.231.0.2", saved.getString("AVRIPADDRESS", ""));
		assertEquals("", saved.getString("BDPIPADDRESS", "x"));
		assertEquals("", saved.getString("BDPSETMAC", "x"));
	}

	@Test
	public void versionOpensTheVersionInfoAndItsNotice() {
		SettingActivity settings = open();
		settings.findViewById(R.id.setting_activity_btn_version_info).performClick();
		// getNextStartedActivity removes and returns the intent the click started, or null if none
		// was started.
		Intent info = shadowOf(settings).getNextStartedActivity();
		VersionInfoActivity version = Robolectric.buildActivity(VersionInfoActivity.class, info).setup().get();
		version.findViewById(R.id.version_info_activity_go_version_notice).performClick();
		Intent notice = shadowOf(version).getNextStartedActivity();
		// The notice intent must target VersionNoticeActivity before the test builds that screen
		// from it.
		assertEquals(VersionNoticeActivity.class.getName(), notice.getComponent().getClassName());
		VersionNoticeActivity shown = Robolectric.buildActivity(VersionNoticeActivity.class, notice).setup().get();
		String text = ((TextView) shown.findViewById(R.id.version_notice_activity_txt_notice)).getText().toString();
		// The displayed text is passed as the failure message, so a failing run shows what the
		// screen held.
		assertTrue(text, text.startsWith("Notice"));
	}
}
