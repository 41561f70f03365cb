/*
 * Builds DeviceInfo records from the devices tracked by the inherited base class. findDevices
 * walks the list returned by a() and keeps entries that have a serial, a non-empty friendly name
 * and a remote-ready flag of "1". It can narrow them further by a two-character type code, then
 * converts each one that remains with toDeviceInfo. The serial comes from the value of n(), and
 * its 36-character form supplies both the type code and the MAC address.
 */
package jp.selvedex.avsoft.android.discovery;

import java.util.ArrayList;

import org.cybergarage.b.c_2;
import org.cybergarage.b.m;

public final class DeviceFinder extends org.cybergarage.b.e.a.a.a {

	public DeviceFinder() {
	}
	
	private static String extractSerial(c_2 device) {

	    String usn = device.n();
	    if (usn == null) {
	        return null;
	    }
	    String[] tokens = usn.split(":");
		// Returns the second colon-separated token, e.g. "x:abc:y" gives "abc".
		return tokens[1];
	}

	private static boolean matchesTypeCode(String serialNumber, String typeCode) {

		if (serialNumber.length() == 36 && typeCode.length() == 2) {
			// Characters 16 and 17 of a 36-character serial hold the type code; matching ignores
			// case, so "bb" matches "BB".
			String current = serialNumber.substring(16, 18);
			if (current.equalsIgnoreCase(typeCode)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isRemoteReady(c_2 device) {
		
		boolean ret = false;
		String s_ready = device.b().g("av:X_ipRemoteReady");
		if (s_ready != null && s_ready != "") {
			// Only the value "1", in either case, counts as ready; any other text leaves the
			// result false.
			if (s_ready.equalsIgnoreCase("1")) {
				ret = true;
			}
		}
		return ret;		
	}

	/**
	 * Callers must pass a device whose serial is non-null, as findDevices checks before
	 * converting.
	 */
	private static DeviceInfo toDeviceInfo(c_2 device) {
		
		DeviceInfo info = new DeviceInfo();
		info.udn = device.k();
		String url = device.f();
		String baseUrl = "";
		int n = url.indexOf("://");
		if (n != -1) {
		    baseUrl = url.substring(n + "://".length());
		    String[] tmpName = baseUrl.split("[:/]");
		    info.host = tmpName[0]; 
		}				     
		info.friendlyName = device.j();
		info.serialNumber = extractSerial(device);
		info.modelName = device.m();
		info.manufacturer = device.l();

		String macAddress = "";
		String tmp = info.serialNumber;
		if (tmp.length() == 36) {
			// The last 12 characters get a colon every two: "0123456789ab" becomes
			// "01:23:45:67:89:AB" as the inserts land at 2, 5, 8, 11 and 14.
			StringBuffer tempMac = new StringBuffer(tmp.substring(24));
			for (int i = 0; i < 5; i++) {
				tempMac.insert(i * 3 + 2, ":");
			}
			macAddress = tempMac.toString().toUpperCase();
		}
		info.macAddress = macAddress;

		// The type code is checked before the manufacturer, so a serial with "BB" is an AVR
		// whatever its manufacturer.
		if (matchesTypeCode(info.serialNumber, "BB")) {
			info.deviceType = "AVR";
		} else if (matchesTypeCode(info.serialNumber, "BC")) {
			info.deviceType = "BDP";
		} else if (info.manufacturer.equalsIgnoreCase("Sony Corporation")) {
			info.deviceType = "BDP";
		} else {
			info.deviceType = "";
		}

		// Ports stay 0 unless the device reports remote ready; a missing or empty port value falls
		// back to 8102 or 8104, and a non-numeric one throws NumberFormatException.
		if (isRemoteReady(device)) {
			String s_port = device.b().g("av:X_ipRemoteTcpPort");
			if (s_port == null || s_port.equals("")) {
				s_port = "8102";
			}
			info.tcpPort = Integer.valueOf(s_port);

			s_port = device.b().g("av:X_ipRemoteBinTcpPort");
			if (s_port == null || s_port.equals("")) {
				s_port = "8104";
			}
			info.binTcpPort = Integer.valueOf(s_port);
		}

		return info;		
	}

	public final ArrayList findDevices(String typeFilter) {
		
		ArrayList devices = new ArrayList();
		
		// A null filter returns an empty list.
		if (typeFilter != null) {
			m deviceList = a();
			for (int i=0; i<deviceList.a(); i++) {
				
				c_2 device = deviceList.a(i);
				
				String serialNumber = extractSerial(device);
				String friendlyName = device.j();
				
				// Filter out non-remote enabled devices
				if (serialNumber != null && serialNumber.length() > 0 && friendlyName.length() > 0 && isRemoteReady(device) == true) {
					// Filter non-requested devices using the type code in the serial number
					if (typeFilter.length() == 2) {						
						if (matchesTypeCode(serialNumber, typeFilter)) {
							devices.add(toDeviceInfo(device));
						}
					} else {
						// Any filter whose length is not two, such as "", keeps every remote-ready
						// device.
						devices.add(toDeviceInfo(device));	
					}
				}
			}
		}
		
		return devices;
	}
}
