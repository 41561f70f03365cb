package jp.selvedex.avsoft.android.icontrolav2.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.selvedex.avsoft.android.discovery.DeviceInfo;

/** The start screen's rule for a saved device against a found one. */
@RunWith(RobolectricTestRunner.class)
public class MyDeviceInfoTest {

	@Test
	public void discoveredMatchesOnModelNameAndMacManualOnAddress() {
		DeviceInfo found = new DeviceInfo();
		found.host = "10.231.0.2";
		found.friendlyName = "SC-STANDIN";
		found.modelName = "SC-STANDIN/CVD";
		found.macAddress = "02:00:0A:E7:00:02";

		MyDeviceInfo saved = new MyDeviceInfo(); // as Settings > device saves a pick
		saved.name = "SC-STANDIN/CVD";
		saved.mac = "02:00:0A:E7:00:02";
		// The address differs from the found host and the device still matches, because a
		// discovered pick is matched by model name and MAC.
		saved.ip = "10.231.0.7";
		assertTrue(saved.isConfigured() && saved.matchesDevice(found));
		saved.mac = "02:00:0A:E7:00:09";
		assertFalse(saved.matchesDevice(found));

		MyDeviceInfo manual = new MyDeviceInfo(); // as the manual IP screen saves one with no MAC read
		manual.manual = true;
		manual.ip = "10.231.0.2";
		// "????" stands as the MAC here. A manual entry matches on its address alone.
		manual.mac = "????";
		assertTrue(manual.isConfigured() && manual.matchesDevice(found));
		manual.ip = "10.231.0.7";
		assertFalse(manual.matchesDevice(found));
		// A blank record is not configured.
		assertFalse(new MyDeviceInfo().isConfigured());
	}
}
