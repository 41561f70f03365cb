/*
 * Exercises AvrController against a local ServerSocket that plays the device end. open links a
 * slot and consumes the CON greeting. The tests then read the command text that arrives, or write
 * reply lines that come back as listener messages, which are collected in messages and taken out
 * by await. The search test points SSDP at a local UDP socket and HttpServer through system
 * properties, then checks the DeviceInfo built from the description. The controller is a
 * singleton, so it is released after each test and the server is closed.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.selvedex.avsoft.android.discovery.DeviceInfo;

/** The AVR/BDP links, the replies and the search, through AvrController on local sockets. */
@RunWith(RobolectricTestRunner.class)
public class AvrControllerTest {

	private final AvrController avr = AvrController.getInstance();
	/**
	 * Each entry is {what, obj} from one listener call; await removes the first matching entry.
	 */
	private final List<Object[]> messages = new ArrayList<>();
	private WifiManager wifi;
	private ServerSocket server;

	@Before
	public void setUp() throws Exception {
		wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		avr.setDemoMode(false);
		// The cast selects the setListener overload that takes MessageListener; the search test
		// uses the other one with a no-argument lambda.
		avr.setListener((MessageListener) m -> messages.add(new Object[] { m.what, m.obj }));
		// A backlog of 5 leaves room for both the receiver link and the player link to queue
		// before they are accepted.
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
	}

	@After
	public void tearDown() throws Exception {
		avr.release();
		server.close();
	}

	/** Opens link idx to the local server, as the start screen does, and returns the device's end. */
	private Socket open(int idx) throws Exception {
		DeviceInfo device = new DeviceInfo();
		device.host = "127.0.0.1";
		device.tcpPort = server.getLocalPort();
		// connect(idx, wifi) comes before connectDevice, and both must report success before the
		// device end is accepted.
		assertTrue(avr.connect(idx, wifi));
		assertTrue(avr.connectDevice(device, idx));
		Socket s = server.accept();
		s.setTcpNoDelay(true);
		// Every new link first sends a line starting with "CON ". Reading it here leaves only the
		// test's own commands for later readCommand calls.
		assertTrue(readCommand(s).startsWith("CON "));
		return s;
	}

	/** One command as the device reads it: the text up to CR. */
	private static String readCommand(Socket s) throws Exception {
		// With a 3 s timeout, a command that never arrives fails with SocketTimeoutException
		// instead of blocking the test.
		s.setSoTimeout(3000);
		InputStream in = s.getInputStream();
		StringBuilder b = new StringBuilder();
		for (int c = in.read(); c != '\r'; c = in.read()) {
			b.append((char) c);
		}
		return b.toString();
	}

	private Object await(int what) throws Exception {
		for (int i = 0; i < 300; i++) {
			// The main looper is idled each round so messages posted to it reach the listener.
			// With up to 300 rounds of 10 ms, a message has about 3 s to arrive.
			shadowOf(Looper.getMainLooper()).idle();
			for (Object[] m : messages) {
				if ((Integer) m[0] == what) {
					// Returning right after the remove keeps the for-each from going on over the
					// modified list.
					messages.remove(m);
					return m[1];
				}
			}
			Thread.sleep(10);
		}
		fail("no message " + what);
		return null;
	}

	@Test
	public void commandMethodsPutTheirWireStringsOnTheLinks() throws Exception {
		Socket receiver = open(1);
		Socket player = open(0);
		// Each command reaches the link it belongs to, in call order and CR-terminated. The three
		// receiver commands below go to link 1, and the two A181AF3E keys go to link 0.
		avr.sendVolumeStep(true, 2);
		avr.sendFunctionCommand(25, 1);
		avr.queryTunerChannel(18);
		assertEquals("ZU", readCommand(receiver));
		assertEquals("25FN", readCommand(receiver));
		assertEquals("?VTA", readCommand(receiver));
		avr.sendKeyA181AF3E();
		avr.sendLongKeyA181AF3E();
		assertEquals("A181AF3E", readCommand(player));
		assertEquals("A181AF3EL", readCommand(player));
	}

	@Test
	public void replyLinesBecomeMessagesAlsoAfterAPartialReplyTimedOut() throws Exception {
		OutputStream out = open(1).getOutputStream();
		out.write("MUT0\r\n".getBytes(StandardCharsets.US_ASCII));
		// The MUT0 line arrives as message 4, with muted true and zone 1.
		VolumeInfo mute = (VolumeInfo) await(4);
		assertTrue(mute.muted);
		assertEquals(1, mute.zone);
		// A head left waiting over 200 ms is dropped ...
		out.write("PW".getBytes(StandardCharsets.US_ASCII));
		Thread.sleep(300);
		out.write("R1\r\n".getBytes(StandardCharsets.US_ASCII));
		// ... but a later reply that arrives in two quick reads still comes whole.
		out.write("VO".getBytes(StandardCharsets.US_ASCII));
		// 30 ms stays under the 200 ms limit, so "VO" and "L121" join into one reply, which
		// arrives as message 2 with level 121.
		Thread.sleep(30);
		out.write("L121\r\n".getBytes(StandardCharsets.US_ASCII));
		assertEquals(121, ((VolumeInfo) await(2)).level);
		// A list's range line of the H lists comes as 18, of the I lists as 14.
		out.write("GDH000010000200002\r\nGDI000010000400004\r\n".getBytes(StandardCharsets.US_ASCII));
		// The message carries only the digits after the three-character prefix.
		assertEquals("000010000200002", await(18));
		assertEquals("000010000400004", await(14));
	}

	@Test
	public void searchFillsFoundDevicesFromADeviceAnsweringMSearch() throws Exception {
		// The MAC is built from the last 12 hex digits of the UUID: 0009b0123456 becomes
		// 00:09:B0:12:34:56.
		String serial = "5f9ec1b3-ed59-79bb-4530-0009b0123456";
		// friendlyName, modelName and X_ipRemoteTcpPort 8102 are the fields the test expects to
		// see in the parsed DeviceInfo.
		byte[] xml = ("<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\" xmlns:av=\"urn:test:av\">"
				+ "<device><friendlyName>Test AVR</friendlyName><manufacturer>Test</manufacturer>"
				+ "<modelName>AVR-1/CVD</modelName><UDN>uuid:" + serial + "</UDN>"
				+ "<av:X_ipRemoteReady>1</av:X_ipRemoteReady><av:X_ipRemoteTcpPort>8102</av:X_ipRemoteTcpPort>"
				+ "</device></root>").getBytes(StandardCharsets.UTF_8);
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/description.xml", ex -> {
			ex.sendResponseHeaders(200, xml.length);
			ex.getResponseBody().write(xml);
			ex.close();
		});
		http.start();
		DatagramSocket ssdp = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		// Answers the first datagram it receives, the search request, with a USN for the same UUID
		// and a LOCATION pointing at the HTTP server's description.xml.
		Thread responder = new Thread(() -> {
			try {
				DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
				ssdp.receive(p);
				byte[] answer = ("HTTP/1.1 200 OK\r\nUSN: uuid:" + serial + "::upnp:rootdevice\r\nLOCATION: http://127.0.0.1:"
						+ http.getAddress().getPort() + "/description.xml\r\n\r\n").getBytes(StandardCharsets.UTF_8);
				ssdp.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
			} catch (Exception e) {
			}
		});
		responder.start();
		// The old ssdp.address is saved so the finally block can restore it, or clear it if it was
		// unset.
		String address = System.getProperty("ssdp.address");
		System.setProperty("ssdp.address", "127.0.0.1");
		System.setProperty("ssdp.port", Integer.toString(ssdp.getLocalPort()));
		try {
			boolean[] done = { false };
			// The no-argument listener only records that the search has finished.
			avr.setListener(() -> done[0] = true);
			assertTrue(avr.connect(1, wifi));
			avr.startDeviceSearch();
			// Up to 500 rounds of 10 ms, about 5 s, to cover the search time.
			for (int i = 0; i < 500 && !done[0]; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			assertTrue(done[0]);
			assertEquals(1, avr.foundDevices.size());
			DeviceInfo device = (DeviceInfo) avr.foundDevices.get(0);
			assertEquals("AVR", device.deviceType);
			assertEquals("127.0.0.1", device.host);
			assertEquals("Test AVR", device.friendlyName);
			assertEquals("AVR-1/CVD", device.modelName);
			assertEquals("00:09:B0:12:34:56", device.macAddress);
			assertEquals(8102, (int) device.tcpPort);
		} finally {
			if (address != null) {
				System.setProperty("ssdp.address", address);
			} else {
				System.clearProperty("ssdp.address");
			}
			System.clearProperty("ssdp.port");
			http.stop(0);
			ssdp.close();
		}
	}
}
