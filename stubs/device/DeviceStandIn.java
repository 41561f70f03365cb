/*
 * DeviceStandIn: a stand-in for the devices the app controls, NOT the devices. One plain program
 * plays the network AV receiver (role avr) or the Blu-ray player (role bdp) at its own address
 * (stubs/devices.sh runs one per network namespace) so that tests can run the app against it.
 *   java stubs/device/DeviceStandIn.java <avr|bdp> <ip> <mac> <logfile>
 * - SSDP: answers every M-SEARCH on UDP 1900 (unicast, broadcast or the SSDP group) with a unicast
 *   HTTP/1.1 200 OK carrying LOCATION http://<ip>:8080/description.xml, ST and USN.
 * - HTTP 8080: serves that description (friendlyName, manufacturer, modelName, a UDN whose serial
 *   has BB (avr) or BC (bdp) at characters 16-17 and ends in the MAC, av:X_ipRemoteReady/TcpPort).
 * - TCP 8102: reads lines ending in CR (or LF) and appends each, as received, as one line of
 *   <logfile>. The avr keeps plain state and answers as connection/ResponseParser reads replies
 *   (lines end CR LF); the bdp answers nothing. Unknown lines get no answer.
 */
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

public class DeviceStandIn {
	static final int HTTP_PORT = 8080, CONTROL_PORT = 8102, SSDP_PORT = 1900;
	static String ip, serial, friendlyName, modelName;
	static boolean avr;
	static Path log;

	// Plain state, per command family.
	static final Map<String, Integer> num = new HashMap<>();   // P1..P3 power (1 on), V1..V3, M1..M3 (1 muted), F1..F3 input, PQ, SSA, SR, IS..VDP
	static final Map<String, String> text = new HashMap<>();   // ILV, ATB, AST, VTA, VST, PR
	static final int[] vt = {1, 0, 0, 50, 0, 0, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 0, 0}; // VTB..VTS
	static final Map<Integer, String> inputNames = new TreeMap<>(), customNames = new HashMap<>(), ssc = new HashMap<>();
	static final Map<String, String> presets = new LinkedHashMap<>();
	static final Map<Integer, Integer> modeCodes = new HashMap<>(); // SR listening mode -> LM code
	static final String FLAGS = "1111111111111111111111111111111111"; // RGF/RGH/RGI: 34 inputs, all available
	static final String[] DISPLAY = {"IS", "VSB", "VHT", "ATA", "ATE", "VDP"};
	// List browsing (GAI/GAH/GAS): a small tree; a name with no children is a track, but Notice
	// answers a message page (item id 00), as the receiver shows when it has nothing to list.
	static final Map<String, String[]> tree = new HashMap<>();
	static final Deque<String> path = new ArrayDeque<>();
	static int offset = 0;

	static {
		int[] p = {1, 0, 0}, v = {80, 40, 40}, f = {25, 4, 1};
		for (int z = 1; z <= 3; z++) {
			num.put("P" + z, p[z - 1]); num.put("V" + z, v[z - 1]); num.put("M" + z, 0); num.put("F" + z, f[z - 1]);
		}
		num.put("PQ", 0); num.put("SSA", 0); num.put("SR", 1);
		for (String d : DISPLAY) num.put(d, 0);
		text.put("ILV", "5050505050505050505050505050505050");
		text.put("ATB", "0050505050505050505050");
		text.put("AST", "0502111110001000000000000111111011000000000");
		text.put("VTA", "000000000011000000000000000000");
		text.put("VST", "1012111112131093000010000111111011000000000");
		text.put("PR", "A1");
		String[] names = {"0:PHONO", "1:CD", "2:TUNER", "3:CD-R/TAPE", "4:DVD", "5:TV/SAT", "10:VIDEO 1", "12:MULTI CH IN",
				"14:VIDEO 2", "15:DVR/BDR", "17:iPod/USB", "19:HDMI 1", "20:HDMI 2", "21:HDMI 3", "22:HDMI 4", "23:HDMI 5",
				"24:HDMI 6", "25:BD", "26:Home Media Gallery", "27:SIRIUS", "31:HDMI", "33:ADAPTER PORT"};
		for (String n : names) inputNames.put(Integer.parseInt(n.split(":")[0]), n.substring(n.indexOf(':') + 1));
		presets.put("A1", "FM 87.50MHz"); presets.put("A2", "FM 90.00MHz"); presets.put("A3", "AM 630kHz");
		int[][] codes = {{1, 272}, {3, 527}, {4, 528}, {5, 1025}, {6, 1025}, {7, 1537}, {8, 1793}, {10, 257}, {50, 769},
				{100, 513}, {101, 513}, {102, 515}, {103, 514}, {104, 517}, {105, 516}, {106, 518}, {107, 522}, {109, 524},
				{110, 523}, {112, 525}, {116, 519}, {117, 521}, {118, 520}, {151, 1281}, {152, 2177}};
		for (int[] c : codes) modeCodes.put(c[0], c[1]);
		tree.put("Top", new String[] {"Music", "Radio", "Notice"});
		tree.put("Music", new String[] {"Track 1", "Track 2", "Track 3"});
		tree.put("Radio", new String[] {"Station 1", "Station 2"});
		path.push("Top");
	}

	public static void main(String[] a) throws Exception {
		avr = a[0].equals("avr");
		ip = a[1];
		log = Paths.get(a[3]);
		serial = "53544E44-0000-10" + (avr ? "BB" : "BC") + "-8000-" + a[2].replace(":", "").toUpperCase();
		friendlyName = avr ? "SC-STANDIN" : "BDP-STANDIN";
		modelName = friendlyName + "/CVD";
		startSsdp();
		startHttp();
		ServerSocket server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(CONTROL_PORT));
		System.out.println(a[0] + " stand-in ready at " + ip + " serial " + serial);
		while (true) {
			Socket s = server.accept();
			new Thread(() -> serve(s)).start();
		}
	}

	static void startSsdp() throws Exception {
		MulticastSocket socket = new MulticastSocket(SSDP_PORT); // bound to the wildcard address: unicast and broadcast
		try {
			socket.joinGroup(new InetSocketAddress("239.255.255.250", SSDP_PORT), NetworkInterface.getByInetAddress(InetAddress.getByName(ip)));
		} catch (Exception e) {
			System.out.println("no SSDP group: " + e);
		}
		Thread t = new Thread(() -> {
			byte[] buf = new byte[2048];
			while (true) {
				try {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					socket.receive(p);
					String req = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
					if (!req.startsWith("M-SEARCH")) continue;
					Matcher m = Pattern.compile("(?im)^ST:\\s*(.*?)\\s*$").matcher(req);
					String st = m.find() ? m.group(1) : "ssdp:all";
					// An M-SEARCH with ssdp:all or no ST gets a single reply here, typed
					// upnp:rootdevice and sent at once, and any other ST is echoed back as if
					// supported. A device following the UPnP Device Architecture answers ssdp:all
					// with one reply per root device, device and service, waits a random time up
					// to the MX header's seconds, and stays silent for an ST it does not match.
					if (st.equals("ssdp:all")) st = "upnp:rootdevice";
					String reply = "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n"
							+ "LOCATION: http://" + ip + ":" + HTTP_PORT + "/description.xml\r\n"
							+ "SERVER: Linux UPnP/1.0 DeviceStandIn/1.0\r\nST: " + st + "\r\n"
							+ "USN: uuid:" + serial + "::" + st + "\r\n\r\n";
					byte[] out = reply.getBytes(StandardCharsets.UTF_8);
					socket.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
					System.out.println("M-SEARCH from " + p.getSocketAddress() + " ST " + st);
				} catch (IOException e) {
					System.out.println("SSDP: " + e);
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	static void startHttp() throws Exception {
		String xml = "<?xml version=\"1.0\"?>\n"
				+ "<root xmlns=\"urn:schemas-upnp-org:device-1-0\" xmlns:av=\"urn:standin:av\">\n"
				+ "<specVersion><major>1</major><minor>0</minor></specVersion>\n<device>\n"
				+ "<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>\n"
				+ "<friendlyName>" + friendlyName + "</friendlyName>\n<manufacturer>DeviceStandIn</manufacturer>\n"
				+ "<modelName>" + modelName + "</modelName>\n<UDN>uuid:" + serial + "</UDN>\n"
				+ "<av:X_ipRemoteReady>1</av:X_ipRemoteReady>\n<av:X_ipRemoteTcpPort>" + CONTROL_PORT + "</av:X_ipRemoteTcpPort>\n"
				+ "</device>\n</root>\n";
		HttpServer http = HttpServer.create(new InetSocketAddress(HTTP_PORT), 0);
		http.createContext("/", ex -> {
			byte[] body = xml.getBytes(StandardCharsets.UTF_8);
			boolean found = ex.getRequestURI().getPath().equals("/description.xml");
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
			ex.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			if (found) ex.getResponseBody().write(body);
			ex.close();
		});
		http.start();
	}

	static void serve(Socket s) {
		try (s) {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				if (b != '\r' && b != '\n') {
					line.write(b);
					continue;
				}
				String cmd = line.toString(StandardCharsets.UTF_8);
				line.reset();
				if (cmd.isEmpty()) continue;
				List<String> replies;
				synchronized (DeviceStandIn.class) {
					Files.write(log, (cmd + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
					replies = avr ? handle(cmd) : List.of();
				}
				if (!replies.isEmpty()) {
					out.write((String.join("\r\n", replies) + "\r\n").getBytes(StandardCharsets.UTF_8));
					out.flush();
				}
			}
		} catch (IOException e) {
			System.out.println("link: " + e);
		}
	}

	static int n(String k) { return num.get(k); }

	static String zoneReply(String family, int z) {
		switch (family) {
			case "P": return (z == 1 ? "PWR" : z == 2 ? "APR" : "BPR") + (n("P" + z) == 1 ? 0 : 1);
			case "V": return z == 1 ? String.format("VOL%03d", n("V1")) : String.format((z == 2 ? "ZV" : "YV") + "%02d", n("V" + z));
			case "M": return (z == 1 ? "MUT" : "Z" + z + "MUT") + (n("M" + z) == 1 ? 0 : 1);
			default: return (z == 1 ? "FN" : "Z" + z + "F") + String.format("%02d", n("F" + z));
		}
	}

	static List<String> step(int z, boolean up) {
		List<String> r = new ArrayList<>();
		int max = z == 1 ? 185 : 81;
		num.put("V" + z, Math.max(0, Math.min(max, n("V" + z) + (up ? 1 : -1))));
		if (n("M" + z) == 1) { // a step unmutes, as the app's own simulator does
			num.put("M" + z, 0);
			r.add(zoneReply("M", z));
		}
		r.add(zoneReply("V", z));
		return r;
	}

	static String rgb(int fn) {
		String custom = customNames.get(fn);
		return String.format("RGB%02d%d", fn, custom != null ? 1 : 0) + (custom != null ? custom : inputNames.getOrDefault(fn, "INPUT " + fn));
	}

	static List<String> sr() {
		int code = modeCodes.getOrDefault(n("SR"), 257);
		return List.of(String.format("SR%04d", n("SR")), String.format("LM%04X", code));
	}

	static List<String> rgc() {
		return List.of("RGC" + n("P1") + "11" + n("P2") + n("P3") + "1111111111");
	}

	/** The page of the list browser now shown, with the reply letters of the mode (I, H or S). */
	static List<String> page(String x) {
		List<String> r = new ArrayList<>();
		String here = path.peek();
		String[] items = tree.get(here);
		if (here.equals("Notice")) { // the message page: one line of text
			return List.of("GB" + x + "01", "GC" + x + "0010010\"\"", "GD" + x + "000010000100001", "GE" + x + "01000\"No items found\"");
		}
		if (items == null) { // a track: the now-playing page
			r.add("GB" + x + "04");
			r.add("GC" + x + "0201010\"\"");
			r.add("GD" + x + "000010000400004");
			String[] rows = {"20\"" + here + "\"", "23\"0:00\"", "21\"Stand-in Artist\"", "22\"Stand-in Album\""};
			for (int i = 0; i < 4; i++) r.add("GE" + x + String.format("%02d0", i + 1) + rows[i]);
			return r;
		}
		int count = Math.max(0, Math.min(8, items.length - offset));
		r.add("GB" + x + String.format("%02d", count));
		r.add("GC" + x + "0110010\"" + here + "\"");
		r.add("GD" + x + String.format("%05d%05d%05d", offset + 1, offset + count, items.length));
		for (int i = 0; i < count; i++) {
			String item = items[offset + i];
			r.add("GE" + x + String.format("%02d%d%s", i + 1, i == 0 ? 1 : 0, tree.containsKey(item) ? "01" : "02") + "\"" + item + "\"");
		}
		return r;
	}

	static List<String> handle(String c) {
		Matcher m;
		switch (c) {
			case "?P": return List.of(zoneReply("P", 1));
			case "?AP": return List.of(zoneReply("P", 2));
			case "?BP": return List.of(zoneReply("P", 3));
			case "PO": case "PF": case "APO": case "APF": case "BPO": case "BPF": {
				int z = c.startsWith("A") ? 2 : c.startsWith("B") ? 3 : 1;
				num.put("P" + z, c.endsWith("O") ? 1 : 0);
				return List.of(zoneReply("P", z));
			}
			case "?V": return List.of(zoneReply("V", 1));
			case "?ZV": return List.of(zoneReply("V", 2));
			case "?YV": return List.of(zoneReply("V", 3));
			case "VU": return step(1, true);
			case "VD": return step(1, false);
			case "ZU": return step(2, true);
			case "ZD": return step(2, false);
			case "YU": return step(3, true);
			case "YD": return step(3, false);
			case "?M": return List.of(zoneReply("M", 1));
			case "?Z2M": return List.of(zoneReply("M", 2));
			case "?Z3M": return List.of(zoneReply("M", 3));
			case "MO": case "MF": case "Z2MO": case "Z2MF": case "Z3MO": case "Z3MF": {
				int z = c.startsWith("Z") ? c.charAt(1) - '0' : 1;
				num.put("M" + z, c.endsWith("O") ? 1 : 0);
				return List.of(zoneReply("M", z));
			}
			case "?F": return List.of(zoneReply("F", 1));
			case "?ZS": return List.of(zoneReply("F", 2));
			case "?ZT": return List.of(zoneReply("F", 3));
			case "?RGF": return List.of("RGF" + FLAGS);
			case "?RGH": return List.of("RGH" + FLAGS);
			case "?RGI": return List.of("RGI" + FLAGS);
			case "?L": return List.of(sr().get(1));
			case "?S": return List.of(sr().get(0));
			case "?PQ": return List.of("PQ" + n("PQ"));
			case "?SSA": return List.of("SSA" + n("SSA"));
			case "?TQ": {
				List<String> r = new ArrayList<>();
				presets.forEach((k, v) -> r.add("TQ" + k + "\"" + v + "\""));
				return r;
			}
			case "?PR": return List.of("PR" + text.get("PR"));
			case "?ATB": return List.of("ATB" + text.get("ATB"));
			case "?ILV": return List.of("ILV" + text.get("ILV"));
			case "?AST": return List.of("AST" + text.get("AST"));
			case "?RGC": return rgc();
			case "?VTA": return List.of("VTA" + text.get("VTA"));
			case "?VST": return List.of("VST" + text.get("VST"));
			case "?GAI": return page("I");
			case "?GAH": return page("H");
			case "?GAS": return page("S");
			case "CLOSETIMER": path.clear(); path.push("Top"); offset = 0; return List.of();
			default: break;
		}
		for (int i = 0; i < DISPLAY.length; i++) {
			String d = DISPLAY[i];
			if (c.equals("?" + d)) return List.of(d + n(d));
			if ((m = Pattern.compile("(\\d+)" + d).matcher(c)).matches()) {
				int v = Integer.parseInt(m.group(1));
				if (d.equals("ATE") && (v == 99 || v == 98)) v = Math.max(0, Math.min(16, n(d) + (v == 99 ? 1 : -1))); // + and -
				num.put(d, v);
				return List.of(d + v);
			}
		}
		if ((m = Pattern.compile("\\?RGB(\\d\\d)").matcher(c)).matches()) return List.of(rgb(Integer.parseInt(m.group(1))));
		if ((m = Pattern.compile("(.*)RGB(\\d\\d)").matcher(c)).matches()) { // name + "1RGBnn" renames, "0RGBnn" restores
			int fn = Integer.parseInt(m.group(2));
			if (m.group(1).equals("0")) customNames.remove(fn);
			else if (m.group(1).endsWith("1")) customNames.put(fn, m.group(1).substring(0, m.group(1).length() - 1));
			return List.of(rgb(fn));
		}
		if ((m = Pattern.compile("\\?SSC(\\d\\d)(\\d\\d)?").matcher(c)).matches()) {
			int fn = Integer.parseInt(m.group(1));
			String code = ssc.getOrDefault(fn, "0000");
			List<String> r = new ArrayList<>();
			for (int pos = 0; pos < 4; pos++) {
				if (m.group(2) == null || Integer.parseInt(m.group(2)) == pos) r.add(String.format("SSC%02d%02d%02d", fn, pos, code.charAt(pos) - '0'));
			}
			return r;
		}
		if ((m = Pattern.compile("(\\d\\d)(0[0-3])(\\d\\d)SSC").matcher(c)).matches()) { // source, position, digit
			int fn = Integer.parseInt(m.group(1)), pos = Integer.parseInt(m.group(2)), v = Integer.parseInt(m.group(3)) % 10;
			StringBuilder code = new StringBuilder(ssc.getOrDefault(fn, "0000"));
			code.setCharAt(pos, (char) ('0' + v));
			ssc.put(fn, code.toString());
			return List.of(String.format("SSC%02d%02d%02d", fn, pos, v));
		}
		if ((m = Pattern.compile("\\?VT([B-S])").matcher(c)).matches()) return List.of("VT" + m.group(1) + vt[m.group(1).charAt(0) - 'B']);
		if ((m = Pattern.compile("(\\d+)VT([B-S])").matcher(c)).matches()) {
			vt[m.group(2).charAt(0) - 'B'] = Integer.parseInt(m.group(1));
			return List.of("VT" + m.group(2) + vt[m.group(2).charAt(0) - 'B']);
		}
		if ((m = Pattern.compile("(\\d\\d)(FN|ZS|ZT)").matcher(c)).matches()) {
			int z = m.group(2).equals("FN") ? 1 : m.group(2).equals("ZS") ? 2 : 3;
			num.put("F" + z, Integer.parseInt(m.group(1)));
			return List.of(zoneReply("F", z));
		}
		if ((m = Pattern.compile("(\\d+)SR").matcher(c)).matches()) {
			num.put("SR", Integer.parseInt(m.group(1)));
			return sr();
		}
		if ((m = Pattern.compile("(\\d)PQ").matcher(c)).matches()) { num.put("PQ", Integer.parseInt(m.group(1))); return List.of("PQ" + n("PQ")); }
		if ((m = Pattern.compile("(\\d)SSA").matcher(c)).matches()) { num.put("SSA", Integer.parseInt(m.group(1))); return List.of("SSA" + n("SSA")); }
		if ((m = Pattern.compile("(.+)PR").matcher(c)).matches()) { text.put("PR", m.group(1)); return List.of("PR" + m.group(1)); }
		if ((m = Pattern.compile("(.+)ATB").matcher(c)).matches()) { text.put("ATB", m.group(1)); return List.of(); } // stored; ?ATB reads it back
		if ((m = Pattern.compile("(.+)ILV").matcher(c)).matches()) { text.put("ILV", m.group(1)); return List.of("ILV" + m.group(1)); }
		if ((m = Pattern.compile("(\\d+)GG([IHS])").matcher(c)).matches()) { // show the list from entry n
			offset = Math.max(0, Integer.parseInt(m.group(1)) - 1);
			return page(m.group(2));
		}
		if ((m = Pattern.compile("(\\d+)GF([IHS])").matcher(c)).matches()) { // select entry n of the page shown
			String[] items = tree.get(path.peek());
			int i = offset + Integer.parseInt(m.group(1)) - 1;
			if (items == null || i < 0 || i >= items.length) return List.of();
			path.push(items[i]);
			offset = 0;
			return page(m.group(2));
		}
		if ((m = Pattern.compile("(\\d\\d)(IP|NW|SI)").matcher(c)).matches()) { // transport keys of the list screens
			String x = m.group(2).equals("IP") ? "I" : m.group(2).equals("NW") ? "H" : "S";
			String key = c;
			if (key.equals("18IP") || key.equals("31NW") || key.equals("22SI")) { // return: one level up
				if (path.size() > 1) path.pop();
				offset = 0;
				return page(x);
			}
			boolean next = key.equals("04IP") || key.equals("13NW"), prev = key.equals("03IP") || key.equals("12NW");
			if ((next || prev) && !tree.containsKey(path.peek()) && path.size() > 1) { // next / previous track
				String track = path.pop();
				List<String> items = Arrays.asList(tree.get(path.peek()));
				int i = (items.indexOf(track) + (next ? 1 : items.size() - 1)) % items.size();
				path.push(items.get(i));
			}
			return tree.containsKey(path.peek()) ? List.of() : page(x);
		}
		return List.of();
	}
}
