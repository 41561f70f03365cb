/*
 * Stand-in replacement for an outside library: the XML node class of the obfuscated UPnP library
 * (org.cybergarage.b...) that discovery/DeviceFinder uses. Only the members the app calls.
 */
package org.cybergarage.b;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A device description; g(name) reads the text of its first element of that name. */
public final class d {
	private final String xml;

	d(String xml) {
		this.xml = xml != null ? xml : "";
	}

	/** Text of the first element named name (e.g. "av:X_ipRemoteReady"), or null. */
	public String g(String name) {
		Matcher m = Pattern.compile("<" + Pattern.quote(name) + "(\\s[^>]*)?>([^<]*)</" + Pattern.quote(name) + ">").matcher(xml);
		return m.find() ? m.group(2).trim() : null;
	}
}
