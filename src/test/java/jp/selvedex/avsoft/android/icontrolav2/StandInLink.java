package jp.selvedex.avsoft.android.icontrolav2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import jp.selvedex.avsoft.android.discovery.DeviceInfo;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;

/**
 * Test helper: links the app's AvrController to the receiver stand-in that stubs/devices.sh runs
 * (address in system property standin.avr, logs in standin.logs), reads what the stand-in received,
 * and lets the main looper and the clock run while waiting for the app.
 */
public final class StandInLink {

	private StandInLink() {
	}

	/** Opens the AVR link to the stand-in, as the start screen does after its search. */
	public static void connect() {
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		AvrController controller = AvrController.getInstance();
		controller.setConnected(false);
		controller.setRefreshing(false);
		controller.connect(1, wifi);
		DeviceInfo device = new DeviceInfo();
		device.host = System.getProperty("standin.avr", "10.231.0.2");
		device.tcpPort = 8102;
		if (!controller.checkDevice(device, 1)) {
			throw new AssertionError("no stand-in at " + device.host + ":8102 (run under stubs/devices.sh)");
		}
	}

	/** Drops the link (and any demo thread), so the next test starts clean. */
	public static void disconnect() {
		AvrController.getInstance().release();
	}

	/** Lines the receiver stand-in has received so far. */
	public static List<String> received() {
		Path log = Paths.get(System.getProperty("standin.logs", "target/standin"), "avr.log");
		try {
			return Files.readAllLines(log, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return new ArrayList<>();
		}
	}

	/** The last line received that ends with suffix, or null. */
	public static String lastReceived(String suffix) {
		String last = null;
		for (String line : received()) {
			if (line.endsWith(suffix)) {
				last = line;
			}
		}
		return last;
	}

	/** Runs the main looper, 50 ms of clock at a time, until done holds; fails after 10 s. */
	public static void await(BooleanSupplier done) {
		for (int i = 0; i < 200; i++) {
			run(50);
			if (done.getAsBoolean()) {
				return;
			}
		}
		throw new AssertionError("timed out waiting for the app");
	}

	/** Lets ms of clock pass on the main looper, with real time for the link's threads. */
	public static void run(long ms) {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
