package jp.selvedex.avsoft.android.icontrolav2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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

	/**
	 * The host's part: the target SDK is the manifest's 23, which Robolectric's SDK 35 raises to 24
	 * (the movie copy's MODE_WORLD_READABLE needs 23).
	 */
	public static void prepareHost() {
		// This changes the shared ApplicationInfo for the rest of the test, not just this link.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 23;
	}

	/** Prepares the AVR link with Wi-Fi on or off, the demo mode off. */
	private static AvrController link(boolean wifiOn) {
		prepareHost();
		Context context = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi is set before connect so that connect sees the wanted state.
		wifi.setWifiEnabled(wifiOn);
		AvrController controller = AvrController.getInstance();
		// Demo mode is cleared first so the link goes to the network, not to the simulator.
		controller.setDemoMode(false);
		controller.connect(1, wifi);
		return controller;
	}

	/** A link that is down (Wi-Fi off): the app's commands get no reply. */
	public static void unplug() {
		link(false);
	}

	/** Opens the AVR link to the stand-in, as the start screen does after its search. */
	public static void connect() {
		AvrController controller = link(true);
		DeviceInfo device = new DeviceInfo();
		// The default address is used when standin.avr is not set.
		device.host = System.getProperty("standin.avr", "10.231.0.2");
		device.tcpPort = 8102;
		// A false result fails the test at once and names the address and port that were tried.
		if (!controller.connectDevice(device, 1)) {
			throw new AssertionError("no stand-in at " + device.host + ":8102 (run under stubs/devices.sh)");
		}
	}

	/** Drops the link (and any demo thread), so the next test starts clean. */
	public static void disconnect() {
		AvrController.getInstance().release();
	}

	/** Lines the receiver stand-in has received so far. */
	public static List<String> received() {
		return received("avr");
	}

	/** Lines the stand-in of role (avr or bdp) has received so far. */
	public static List<String> received(String role) {
		// Example: with no properties set, the avr log is target/standin/avr.log.
		Path log = Paths.get(System.getProperty("standin.logs", "target/standin"), role + ".log");
		try {
			// The whole file is read again on each call, so each list is a snapshot at that
			// moment.
			return Files.readAllLines(log, StandardCharsets.UTF_8);
		} catch (Exception e) {
			// A missing or unreadable log gives an empty list, which reads as nothing received.
			return new ArrayList<>();
		}
	}

	/** The last line received that ends with suffix, or null. */
	public static String lastReceived(String suffix) {
		// If several lines match, the last one wins; if none match, the result is null.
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
		await(null, done);
	}

	/** Lets ms of clock pass on the main looper, with real time for the link's threads. */
	public static void run(long ms) {
		run(null, ms);
	}

	/** As await(done), drawing the screen's window after each step. */
	public static void await(Activity screen, BooleanSupplier done) {
		// 200 steps of 50 ms give the 10 s of clock. Each step also sleeps 10 ms of real time.
		for (int i = 0; i < 200; i++) {
			run(screen, 50);
			// done is first checked after a step, so at least 50 ms of clock always passes.
			if (done.getAsBoolean()) {
				return;
			}
		}
		throw new AssertionError("timed out waiting for the app");
	}

	/**
	 * As run(ms); after each 50 ms the screen's window is drawn, as the host's renderer draws
	 * invalidated views each frame (Robolectric does not).
	 */
	public static void run(Activity screen, long ms) {
		// ms is rounded up to whole 50 ms steps: run(70) runs 100 ms.
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			View window = screen != null ? screen.getWindow().getDecorView() : null;
			// A window with no width has not been laid out yet and is not drawn.
			if (window != null && window.getWidth() > 0) {
				window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
			}
			try {
				// The real sleep gives the link's own threads time to run, which the shadow clock
				// alone does not.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Restores the interrupt flag that sleep cleared.
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Where the middle of view shows in its window. */
	public static float[] middle(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Example: a view at (10, 20) that is 100 by 40 has its middle at (60, 40).
		return new float[] { at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f };
	}

	/** A finger's touch on the screen's window at (x, y), as the host dispatches it. */
	public static void touch(Activity screen, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		// Every touch is followed by 50 ms of clock, so each event is handled before the next one.
		run(screen, 50);
	}

	/** A finger's tap where view shows on the screen. */
	public static void tap(Activity screen, View view) {
		float[] at = middle(view);
		touch(screen, MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(screen, MotionEvent.ACTION_UP, at[0], at[1]);
	}

	/** A finger's drag from where view shows to x of the window, in 10 moves. */
	public static void drag(Activity screen, View view, float x) {
		float[] at = middle(view);
		touch(screen, MotionEvent.ACTION_DOWN, at[0], at[1]);
		for (int i = 1; i <= 10; i++) {
			// Move i goes i tenths of the way: from 100 to 300 it gives 120, 140, and so on up to
			// 300.
			touch(screen, MotionEvent.ACTION_MOVE, at[0] + (x - at[0]) * i / 10, at[1]);
		}
		// The finger lifts at x, where the last move ended.
		touch(screen, MotionEvent.ACTION_UP, x, at[1]);
	}
}
