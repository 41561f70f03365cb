package jp.selvedex.avsoft.android.icontrolav2.control;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import jp.selvedex.avsoft.android.discovery.DeviceInfo;
import jp.selvedex.avsoft.android.icontrolav2.StandInLink;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;

/**
 * Test helper for the control screens: the player (BDP) link to its stand-in, the lines a stand-in
 * (role avr or bdp) received after a mark, touches, and starting the screen an activity opened.
 */
public final class ControlLinks {

	/**
	 * Not instantiable; every member is static.
	 */
	private ControlLinks() {
	}

	/** Opens the BDP link to the player stand-in, as the start screen does after its search. */
	static void connectBdp() {
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		// Wi-Fi is switched on first so that this connect call receives an enabled WifiManager.
		AvrController.getInstance().connect(0, wifi);
		DeviceInfo device = new DeviceInfo();
		// The system property standin.bdp overrides the host. The port is always 8102, and the
		// message names the same port.
		device.host = System.getProperty("standin.bdp", "10.231.0.3");
		device.tcpPort = 8102;
		if (!AvrController.getInstance().connectDevice(device, 0)) {
			throw new AssertionError("no player stand-in at " + device.host + ":8102 (run under stubs/devices.sh)");
		}
	}

	/**
	 * The number of lines role has received so far. Pass it to since to see only the lines that
	 * arrive later.
	 */
	public static int mark(String role) {
		return StandInLink.received(role).size();
	}

	/** Lines role received since mark, after letting the link deliver (waits for want if given). */
	public static List<String> since(String role, int mark, String want) {
		// With want, waits until want is among the new lines. Without it, only lets the link run
		// for 300 ms.
		if (want != null) {
			StandInLink.await(() -> {
				List<String> r = StandInLink.received(role);
				// Math.min gives an empty view, not an exception, if the received list is shorter
				// than mark.
				return r.subList(Math.min(mark, r.size()), r.size()).contains(want);
			});
		} else {
			StandInLink.run(300);
		}
		List<String> r = StandInLink.received(role);
		return r.subList(Math.min(mark, r.size()), r.size());
	}

	/**
	 * One event whose down time and event time are both now, with no meta state.
	 */
	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Starts the screen activity last asked for, waiting for the app to ask. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		// A one-element array so the lambda can keep the intent it found.
		Intent[] intent = new Intent[1];
		// getNextStartedActivity takes the intent off the queue, so it is kept here and not asked
		// for twice.
		StandInLink.await(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		if (!expected.getName().equals(intent[0].getComponent().getClassName())) {
			throw new AssertionError("opened " + intent[0].getComponent().getClassName() + ", not " + expected.getName());
		}
		return Robolectric.buildActivity(expected, intent[0]).setup().get();
	}
}
