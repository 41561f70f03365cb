/*
 * Bundles the objects connection code shares: the Wi-Fi manager, protocol client, two status
 * registries and device finder. Each starts null, and callers fill them in after construction.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

import android.net.wifi.WifiManager;
import jp.selvedex.avsoft.android.net.ProtocolClient;
import jp.selvedex.avsoft.android.net.StatusBroadcaster;
import jp.selvedex.avsoft.android.net.StatusNotifier;
import jp.selvedex.avsoft.android.discovery.DeviceFinder;

public final class ConnectionState {
	private boolean initialized = false;

	public ProtocolClient remoteConnection = null;
	public StatusBroadcaster receiverRegistry = null;
	public StatusNotifier listenerRegistry = null;
	public DeviceFinder deviceFinder = null;
	public WifiManager wifiManager = null;

	public ConnectionState() {
		this.initialized = true;
	}
}
