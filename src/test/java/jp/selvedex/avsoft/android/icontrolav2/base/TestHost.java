package jp.selvedex.avsoft.android.icontrolav2.base;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.ConnectTimeoutThread;

/**
 * Test helper, the host's part before a screen starts: a new process's state (Robolectric keeps the
 * app's static fields between tests, and an earlier test's search may still run) with Wi-Fi on.
 */
public final class TestHost {

	private TestHost() {
	}

	public static void freshStart() {
		Context context = RuntimeEnvironment.getApplication();
		// Joins each search still running from an earlier test, so its results cannot land in the
		// state reset below.
		for (Thread search : Thread.getAllStackTraces().keySet()) { // an earlier test's search
			if (search instanceof ConnectTimeoutThread) {
				try {
					search.join();
				} catch (InterruptedException e) {
					// Keeps the interrupt flag set for the caller.
					Thread.currentThread().interrupt();
				}
			}
		}
		// Static state survives between tests, so it is put back to what a new process starts
		// with.
		BaseActivity.appRunning = false;
		BaseActivity.sleepState = 0;
		AvrController controller = AvrController.getInstance();
		controller.release();
		controller.setDemoMode(false);
		controller.setRefreshing(false);
		controller.foundDevices.clear();
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		controller.connect(2, wifi); // a new process searches for both kinds
	}

	/** The SharedPreferences "CONNECTINFO" the app keeps its devices in. */
	public static SharedPreferences connectInfo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("CONNECTINFO", 0);
	}

	/** Runs the main looper with real time passing (a search takes 3 s) until done; fails after 15 s. */
	public static void await(BooleanSupplier done) {
		// 300 rounds of 50 ms on the looper clock plus 50 ms of real sleep give about 15 s. The
		// sleep is the real time the search thread needs.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		throw new AssertionError("timed out waiting for the app");
	}
}
