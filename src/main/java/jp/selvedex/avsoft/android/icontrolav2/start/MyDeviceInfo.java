package jp.selvedex.avsoft.android.icontrolav2.start;

import jp.selvedex.avsoft.android.discovery.DeviceInfo;
import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;

/**
 * Saved connection info for one device kind; the fields default to empty strings, which means "not
 * set".
 */
final class MyDeviceInfo {

	public MyDeviceInfo() {
		super();
		name = "";
		ip = "";
		mac = "";
		manual = false;
	}

	public String name;
	public String ip;
	public String mac;
	public boolean manual;

	// A manually entered device needs an IP; a discovered one needs name and MAC
	public final boolean isConfigured() {
		if (!manual) {			
			if (name.equals("") || mac.equals("")) {
				return false;
			}
		} else if (ip.equals("")) {
			return false;
		}
		
		return true;
	}

	/**
	 * Discovered devices must match on both model name and MAC; manual ones match on host IP
	 * only.
	 */
	public final boolean matchesDevice(DeviceInfo cDevice) {
		if (cDevice == null) {
			return false;
		} else {
			if (!manual) {				
				if (name.equals(cDevice.modelName)
						&& mac.equals(cDevice.macAddress)) {
					return true;
				}		
			} else if (ip.equals(cDevice.host)) {
				return true;
			}
			
			AppLog.logInfo(
					"xyz MyDeviceInfo isFrom doesn't equals strName: \""
							+ name + "\" strIpAddress:\"" + ip + "\" strMac:\""
							+ mac + "\" cDevice.getmodelname():\""
							+ cDevice.friendlyName + "\" getip:\"" + cDevice.host
							+ "\" cDevice.getmac():\"" + cDevice.macAddress + "\"");
			return false;
		}
	}

	/**
	 * A null device leaves the saved values unchanged.
	 */
	public final void saveFromDevice(DeviceInfo device) {
		if (device != null) {
			name = device.modelName;
			ip = device.host;
			mac = device.macAddress;
		}
	}
}
