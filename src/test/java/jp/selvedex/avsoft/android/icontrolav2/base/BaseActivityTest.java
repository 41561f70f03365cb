package jp.selvedex.avsoft.android.icontrolav2.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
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

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.StandInLink;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.setting.DeviceDetailActivity;

/** Job 22 against the receiver stand-in: the communication error dialog and its ways out; sleep. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private BaseActivity screen;

	@Before
	public void openAScreenOnTheLink() {
		TestHost.freshStart();
		StandInLink.connect();
		TestHost.connectInfo().edit().clear().putInt("SelectMode", 1).commit();
		screen = Robolectric.buildActivity(DeviceDetailActivity.class,
				new Intent(app, DeviceDetailActivity.class).putExtra("port", "8102")).setup().get();
	}

	@After
	public void dropLink() {
		StandInLink.disconnect();
	}

	/** The link is lost (Wi-Fi gone) while the screen sends: message 36 shows the dialog. */
	private Dialog loseLink() {
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		AvrController.getInstance().queryStreamSsa();
		TestHost.await(() -> screen.dialog != null && screen.dialog.isShowing());
		return screen.dialog;
	}

	private List<String> opened() {
		List<String> names = new ArrayList<>();
		for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
			names.add(0, i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		}
		return names;
	}

	@Test
	public void communicationErrorDialogShowsTheDevicesAndItsButtonsLeadOn() {
		Dialog dialog = loseLink();
		assertEquals("(Error Code:B27102)", ((TextView) dialog.findViewById(R.id.errorcode_text3)).getText().toString());
		assertEquals("BDP:----", ((TextView) dialog.findViewById(R.id.BDP_status_text3)).getText().toString());
		dialog.findViewById(R.id.retry_button).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(List.of("PortalActivity"), opened());

		openAScreenOnTheLink();
		loseLink().findViewById(R.id.cancel_button).performClick();
		assertEquals(List.of("SettingActivity", "DeviceSelectActivity"), opened());
		assertTrue(AvrController.getInstance().isConnected()); // on into demo mode

		openAScreenOnTheLink();
		loseLink().findViewById(R.id.select_button).performClick();
		assertEquals(List.of("SettingActivity", "DeviceSelectActivity"), opened());
		assertFalse(AvrController.getInstance().isConnected());
	}

	@Test
	public void screenOffStopsSendingAndScreenOnResumes() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		StandInLink.run(100);
		AvrController.getInstance().sendStreamSsa(2);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		StandInLink.run(100);
		AvrController.getInstance().sendStreamSsa(0);
		TestHost.await(() -> StandInLink.lastReceived("SSA") != null);
		assertNull(StandInLink.lastReceived("2SSA"));
		assertEquals("0SSA", StandInLink.lastReceived("SSA"));
	}
}
