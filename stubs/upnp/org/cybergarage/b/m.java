/*
 * Stand-in replacement for an outside library: the device list class of the obfuscated UPnP
 * library (org.cybergarage.b...) that discovery/DeviceFinder uses. Only the members the app calls.
 */
package org.cybergarage.b;

import java.util.ArrayList;

/** The devices found so far. */
public final class m {
	private final ArrayList<c_2> devices;

	public m(ArrayList<c_2> devices) {
		this.devices = devices;
	}

	/** Number of devices. */
	public int a() {
		return devices.size();
	}

	/** Device i. */
	public c_2 a(int i) {
		return devices.get(i);
	}
}
