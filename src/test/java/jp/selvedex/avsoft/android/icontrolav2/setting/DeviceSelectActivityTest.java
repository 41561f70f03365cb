package jp.selvedex.avsoft.android.icontrolav2.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.StandInLink;
import jp.selvedex.avsoft.android.icontrolav2.base.TestHost;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.control.ControlLinks;
import jp.selvedex.avsoft.android.icontrolav2.start.StartingActivity;

/** Against the stand-ins: Settings > device searches, lists, connects a picked row, shows its detail. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSelectActivityTest {

	/**
	 * Set by openAfterSaving; row and every check read it.
	 */
	private DeviceSelectActivity select;

	@Before
	public void freshStart() {
		TestHost.freshStart();
	}

	@After
	public void dropLinks() {
		StandInLink.disconnect();
	}

	/** Opens the screen on the tab of the saved mode; with no device found yet it searches. */
	private void openAfterSaving(SharedPreferences.Editor saved) {
		// commit writes synchronously, so the screen reads the saved mode and addresses when it
		// starts.
		saved.commit();
		select = Robolectric.buildActivity(DeviceSelectActivity.class).setup().get();
		// searchDepth back at 0 is taken as the end of the search the screen runs when it opens.
		TestHost.await(() -> select.searchDepth == 0);
	}

	private Map<String, Object> row(int i) {
		return select.listData.get(i);
	}

	@Test
	public void avrTabListsTheFoundReceiverAndPickingItConnectsAndSavesIt() {
		// an AVR saved elsewhere before, so the search claims nothing itself
		openAfterSaving(TestHost.connectInfo().edit().clear().putInt("SelectMode", 1).putString("AVRIP", "10.231.0.7"));
		// Two rows: the receiver found by the search, then a Manual row.
		assertEquals(2, select.listData.size());
		assertEquals("SC-STANDIN/CVD", row(0).get("model"));
		assertEquals("AVR", row(0).get("pioproduc"));
		assertEquals("Manual", row(1).get("forwardto"));

		ListView list = select.findViewById(R.id.deviceList);
		shadowOf(list).performItemClick(0);
		SharedPreferences saved = TestHost.connectInfo();
		assertEquals("SC-STANDIN/CVD", saved.getString("AVRHOST", ""));
		assertEquals("10.231.0.2", saved.getString("AVRIP", ""));
		assertEquals("02:00:0A:E7:00:02", saved.getString("AVRMAC", ""));
		assertTrue(AvrController.getInstance().isReady(1));

		// Waits for the screen's search to settle again before row 0's button is used.
		TestHost.await(() -> select.searchDepth == 0);
		// getView with a null view builds the row afresh, so its detail button can be clicked
		// without the list being laid out.
		list.getAdapter().getView(0, null, list).findViewById(R.id.row_button).performClick();
		Intent detail = shadowOf(select).getNextStartedActivity();
		assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
		DeviceDetailActivity shown = Robolectric.buildActivity(DeviceDetailActivity.class, detail).setup().get();
		// The detail shows the model as SC-STANDIN, without the /CVD that the list row carries.
		assertEquals("SC-STANDIN", ((TextView) shown.findViewById(R.id.model_data)).getText().toString());
		assertEquals("02:00:0A:E7:00:02", ((TextView) shown.findViewById(R.id.mac_data)).getText().toString());
		assertEquals("8102", ((TextView) shown.findViewById(R.id.port_data)).getText().toString());
	}

	@Test
	public void bdpTabShowsThePlayerFoundByItsSerialAsTheSavedManualDevice() {
		// as the manual IP screen saves a player whose MAC it could not read
		openAfterSaving(TestHost.connectInfo().edit().clear().putInt("SelectMode", 2).putString("BDPIP", "10.231.0.3")
				.putString("BDPIPADDRESS", "10.231.0.3").putString("BDPSETMAC", "????").putString("BDPSETHOSTNAME", "????"));
		// One row only: the saved manual player, with its MAC filled in from the found player
		// although ???? was saved.
		assertEquals(1, select.listData.size());
		assertEquals("Manual", row(0).get("forwardto"));
		assertEquals("10.231.0.3", row(0).get("ipAddress"));
		assertEquals("BDP", row(0).get("pioproduc"));
		assertEquals("02:00:0A:E7:00:03", row(0).get("mac"));
	}

	@Test
	public void afterAnAvrOnlyStartAndAnAvrTabSearchTheBdpTabFindsAndConnectsThePlayer() {
		// Starts the way the start screen does with only the AVR box checked, so no player is
		// searched for at that point.
		StartingActivity start = Robolectric.buildActivity(StartingActivity.class).setup().get();
		((CheckBox) start.findViewById(R.id.avr_checkbox)).setChecked(true);
		start.findViewById(R.id.connect_button).performClick();  // searches for receivers only
		TestHost.await(() -> shadowOf(start).getNextStartedActivity() != null);  // the Portal
		// Marks the bdp log here, so the check at the end sees only the lines sent after this
		// point.
		int mark = ControlLinks.mark("bdp");

		// Saves nothing new and keeps the settings the start screen left.
		openAfterSaving(TestHost.connectInfo().edit());
		select.findViewById(R.id.searchButton).performClick();  // the AVR tab's search connects the receiver again
		TestHost.await(() -> select.searchDepth == 0 && AvrController.getInstance().isReady(1));
		select.findViewById(R.id.bdpModeSelect).performClick();
		((CheckBox) select.findViewById(R.id.dev_select_chk)).setChecked(true);  // Use device: a search
		// Waits until the controller reports the player ready; the saved BDP keys then hold the
		// found player.
		TestHost.await(() -> AvrController.getInstance().isReady(0));
		assertEquals("BDP-STANDIN/CVD", TestHost.connectInfo().getString("BDPHOST", ""));
		assertEquals("10.231.0.3", TestHost.connectInfo().getString("BDPIP", ""));
		assertEquals("02:00:0A:E7:00:03", TestHost.connectInfo().getString("BDPMAC", ""));
		// A line starting with CON in the bdp log since the mark shows the player was connected on
		// this pass.
		assertTrue(ControlLinks.since("bdp", mark, null).stream().anyMatch(l -> l.startsWith("CON ")));
	}

	@Test
	public void aDeviceWithNoSerialIsPassedOverAndOneAtTheDefaultHttpPortListsItsAddress() throws Exception {
		// two devices on this host answer the search: first one with neither USN nor UDN, then a
		// receiver whose LOCATION names no port (HTTP's 80)
		String serial = "53544E44-0000-10BB-8000-02000AE70009";
		String description = "<root xmlns:av=\"urn:test:av\"><device><friendlyName>Test AVR</friendlyName>"
				+ "<manufacturer>Test</manufacturer><modelName>AVR-1/CVD</modelName>%s"
				+ "<av:X_ipRemoteReady>1</av:X_ipRemoteReady></device></root>";
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", ex -> {
			byte[] xml = String.format(description, ex.getRequestURI().getPath().equals("/avr.xml") ? "<UDN>uuid:" + serial + "</UDN>" : "")
					.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, xml.length);
			ex.getResponseBody().write(xml);
			ex.close();
		});
		http.start();
		DatagramSocket ssdp = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		// Answers every datagram with two responses, the first with only a LOCATION and the second
		// with a USN and a LOCATION; the loop ends when closing the socket makes receive throw.
		new Thread(() -> {
			try {
				while (true) {
					DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
					ssdp.receive(p);
					for (String answer : new String[] { "LOCATION: http://127.0.0.1/nameless.xml\r\n",
							"USN: uuid:" + serial + "::upnp:rootdevice\r\nLOCATION: http://127.0.0.1/avr.xml\r\n" }) {
						byte[] out = ("HTTP/1.1 200 OK\r\n" + answer + "\r\n").getBytes(StandardCharsets.UTF_8);
						ssdp.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
					}
				}
			} catch (Exception e) {
				// closed at the end of the test
			}
		}).start();
		// The search is pointed at this socket through the ssdp.address and ssdp.port properties;
		// the old address is kept so finally can restore it.
		String address = System.getProperty("ssdp.address");
		System.setProperty("ssdp.address", "127.0.0.1");
		System.setProperty("ssdp.port", Integer.toString(ssdp.getLocalPort()));
		try {
			openAfterSaving(TestHost.connectInfo().edit().clear().putInt("SelectMode", 1).putString("AVRIP", "10.231.0.7"));
			// Two rows: the receiver from avr.xml and the Manual row; the nameless device adds
			// none.
			assertEquals(2, select.listData.size());
			assertEquals("AVR-1/CVD", row(0).get("model"));
			assertEquals("127.0.0.1", row(0).get("ip"));
		} finally {
			System.setProperty("ssdp.address", address);
			System.clearProperty("ssdp.port");
			http.stop(0);
			ssdp.close();
		}
	}
}
