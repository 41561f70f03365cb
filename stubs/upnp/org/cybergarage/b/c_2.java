/*
 * Stand-in replacement for an outside library: the device class of the obfuscated UPnP library
 * (org.cybergarage.b...) that discovery/DeviceFinder uses. Only the members the app calls.
 */
package org.cybergarage.b;

/** One device that answered the search: its SSDP headers and its description XML. */
public final class c_2 {
	private final String usn;
	private final String location;
	private final d node;

	public c_2(String usn, String location, String description) {
		this.usn = usn;
		this.location = location;
		this.node = new d(description);
	}

	/** USN header of the search answer (UDN when the answer has none). */
	public String n() {
		return usn != null ? usn : k();
	}

	/** UDN of the description. */
	public String k() {
		return node.g("UDN");
	}

	/** LOCATION header: the description URL. */
	public String f() {
		return location;
	}

	/** friendlyName of the description. */
	public String j() {
		return node.g("friendlyName");
	}

	/** modelName of the description. */
	public String m() {
		return node.g("modelName");
	}

	/** manufacturer of the description. */
	public String l() {
		return node.g("manufacturer");
	}

	/** The description's device node. */
	public d b() {
		return node;
	}
}
