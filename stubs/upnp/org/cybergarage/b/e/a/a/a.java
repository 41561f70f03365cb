/*
 * Stand-in replacement for an outside library: the control point of the obfuscated UPnP library
 * (org.cybergarage.b...) that discovery/DeviceFinder extends. Only the members the app calls.
 * start() sends a real SSDP M-SEARCH to the system properties ssdp.address (default
 * 239.255.255.250) and ssdp.port (default 1900) and reads each answering device's description
 * XML over HTTP from its LOCATION header; a() lists the devices found so far; stop() ends it.
 */
package org.cybergarage.b.e.a.a;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.cybergarage.b.c_2;
import org.cybergarage.b.m;

public class a {
	private final ArrayList<c_2> devices = new ArrayList<c_2>();
	private DatagramSocket socket = null;

	public a() {
	}

	/** Sends the M-SEARCH and gathers the answers on a thread of its own until stop(). */
	public void start() {
		stop();
		synchronized (devices) {
			devices.clear();
		}
		try {
			socket = new DatagramSocket();
			socket.setBroadcast(true);
		} catch (Exception e) {
			return;
		}
		final DatagramSocket s = socket;
		Thread t = new Thread("ssdp-search") {
			@Override
			public void run() {
				search(s);
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/** Ends the search; the devices found stay listed. */
	public void stop() {
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}

	/** The devices found so far. */
	public m a() {
		synchronized (devices) {
			return new m(new ArrayList<c_2>(devices));
		}
	}

	private void search(DatagramSocket s) {
		try {
			String address = System.getProperty("ssdp.address", "239.255.255.250");
			int port = Integer.parseInt(System.getProperty("ssdp.port", "1900"));
			byte[] request = ("M-SEARCH * HTTP/1.1\r\nHOST: " + address + ":" + port + "\r\n"
					+ "MAN: \"ssdp:discover\"\r\nMX: 1\r\nST: ssdp:all\r\n\r\n").getBytes("UTF-8");
			s.send(new DatagramPacket(request, request.length, InetAddress.getByName(address), port));
			byte[] buf = new byte[2048];
			while (true) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				s.receive(p);
				String answer = new String(p.getData(), 0, p.getLength(), "UTF-8");
				String location = header(answer, "LOCATION");
				if (location != null && !known(location)) {
					try {
						c_2 device = new c_2(header(answer, "USN"), location, fetch(location));
						synchronized (devices) {
							devices.add(device);
						}
					} catch (Exception e) {
						// A device whose description cannot be read is left out.
					}
				}
			}
		} catch (Exception e) {
			// The socket was closed by stop().
		}
	}

	private boolean known(String location) {
		synchronized (devices) {
			for (c_2 device : devices) {
				if (location.equals(device.f())) {
					return true;
				}
			}
		}
		return false;
	}

	private static String header(String answer, String name) {
		for (String line : answer.split("\r\n")) {
			int n = line.indexOf(':');
			if (n > 0 && line.substring(0, n).trim().equalsIgnoreCase(name)) {
				return line.substring(n + 1).trim();
			}
		}
		return null;
	}

	private static String fetch(String location) throws Exception {
		URLConnection c = new URL(location).openConnection();
		c.setConnectTimeout(2000);
		c.setReadTimeout(2000);
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
