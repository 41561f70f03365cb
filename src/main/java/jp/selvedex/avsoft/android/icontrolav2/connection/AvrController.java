package jp.selvedex.avsoft.android.icontrolav2.connection;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import android.net.wifi.WifiManager;
import android.os.Looper;
import jp.selvedex.avsoft.android.discovery.DeviceFinder;
import jp.selvedex.avsoft.android.discovery.DeviceInfo;
import jp.selvedex.avsoft.android.net.ConnectionInfo;

/**
 * The one controller of the app: owns one ConnectionManager per link (index 1 = AVR, index 0 = BDP),
 * the device search and the demo mode, and turns each command method into its wire string.
 */
public final class AvrController {

	/**
	 * Created on the first getInstance call and never cleared here, so every screen shares this
	 * one controller.
	 */
	private static AvrController instance = null;

	/** Listening-mode code to name; filled once per process by SupportInitializer. */
	public static Map modeNames = new HashMap();

	/** Devices of the last search (DeviceInfo items). */
	public ArrayList foundDevices = new ArrayList();

	/** While true, ConnectionManager.send drops commands. */
	public boolean refreshing = false;

	/** Set after the reconnects failed; ConnectionManager.send drops commands until cleared. */
	public boolean sendBlocked = false;

	/** Told on the main thread when a search has finished. */
	UpdateListener listener = null;

	private MessageListener messageListener = null;
	/**
	 * Both links are built up front and never replaced; init, connectDevice and disconnect all
	 * reuse the same two objects.
	 */
	private final ConnectionManager[] links = { new ConnectionManager(), new ConnectionManager() };
	private boolean demoMode = false;
	/**
	 * Starts at 2, both kinds. connect narrows it for one search, and onSearchTimeout and
	 * connectDevice set it back to 2.
	 */
	private int searchMode = 2;
	private DeviceFinder finder = null;
	private ConnectTimeoutThread timeoutThread = null;
	private ControllerHandler handler = null;

	/** Wire codes of the display settings, by index (queryDisplayInfo / sendDisplaySetting). */
	private static final String[] DISPLAY_CODES = { "IS", "VSB", "VHT", "ATA", "ATE", "VDP" };

	private AvrController() {
	}

	public static synchronized AvrController getInstance() {
		if (instance == null) {
			instance = new AvrController();
		}
		return instance;
	}

	/*********************************************************************
	 * Demo mode, listeners, state
	 *********************************************************************/

	/** Demo mode: commands go to the ControlThread simulator instead of the network. */
	public final boolean isDemoMode() {
		return demoMode;
	}

	/**
	 * Only switching on touches a link, by starting the AVR link's simulator thread; switching off
	 * only clears the flag.
	 */
	public final void setDemoMode(boolean on) {
		demoMode = on;
		if (on) {
			links[1].startCommandThread();
		}
	}

	/** Picks the demo model (0..2) the simulator reports. */
	public final void setDemoModel(int mode) {
		links[1].setMode(mode);
	}

	public final void setListener(MessageListener l) {
		// Kept so that connect can hand it again to links prepared after this call.
		messageListener = l;
		for (ConnectionManager link : links) {
			link.forwardMessage(l);
		}
	}

	public final void setListener(UpdateListener l) {
		listener = l;
	}

	public final void setRefreshing(boolean on) {
		refreshing = on;
	}

	public final void setSendBlocked(boolean on) {
		sendBlocked = on;
	}

	/*********************************************************************
	 * Links
	 *********************************************************************/

	/**
	 * Prepares the links of mode (1 AVR, 0 BDP, 2 both) and remembers the mode for a search that
	 * follows before a link is opened.
	 * Returns false when Wi-Fi is off.
	 */
	public final boolean connect(int mode, WifiManager wifi) {
		boolean ret = true;
		searchMode = mode;
		if (mode == 1 || mode == 2) {
			// init stays left of && so it runs for each link even after the other one failed; ret
			// ends false if either failed.
			ret = links[1].init(1, wifi) && ret;
		}
		if (mode == 0 || mode == 2) {
			ret = links[0].init(0, wifi) && ret;
		}
		// Hands the current MessageListener to both links again after init.
		setListener(messageListener);
		return ret;
	}

	/** Opens link idx to the device; a connect that prepared it leaves the next search both kinds. */
	public final boolean connectDevice(DeviceInfo device, int idx) {
		searchMode = 2;
		return links[idx].connectDevice(device);
	}

	public final boolean isReady(int idx) {
		ConnectionState state = links[idx].state;
		// A link with no state or no remote connection counts as not ready instead of throwing.
		return state != null && state.remoteConnection != null && state.remoteConnection.isConnected();
	}

	public final ConnectionInfo getStatus(int idx) {
		if (!isReady(idx)) {
			return null;
		}
		return links[idx].state.remoteConnection.getInfo();
	}

	/** Drops link idx. */
	public final void disconnect(int idx) {
		links[idx].disconnect();
	}

	/** Drops the search, both links and the demo thread. */
	public final void release() {
		if (finder != null) {
			finder.stop();
			finder = null;
		}
		links[1].disconnect();
		links[0].disconnect();
	}

	/*********************************************************************
	 * Search
	 *********************************************************************/

	/**
	 * Searches the network for devices of the mode given to the connect before it, else of both
	 * kinds; the UpdateListener is told.
	 */
	public final void startDeviceSearch() {
		// Made once on the main looper, so the search-finished message reaches the UpdateListener
		// on the main thread.
		if (handler == null) {
			handler = new ControllerHandler(this, Looper.getMainLooper());
		}
		timeoutThread = new ConnectTimeoutThread(this);
		timeoutThread.start();
	}

	static void beginSearch(AvrController c) {
		// Any earlier finder is stopped before it is replaced, so none is left running without a
		// reference.
		if (c.finder != null) {
			c.finder.stop();
		}
		c.finder = new DeviceFinder();
		c.finder.start();
	}

	static void onSearchTimeout(AvrController c) {
		if (c.finder != null) {
			// Filters the answers by the type code of the mode given to connect; with no finder
			// the previous list stays.
			c.foundDevices = c.finder.findDevices(typeCode(c.searchMode));
		}
		// Reset whether or not a finder existed, so the next search covers both kinds unless
		// connect narrows it again.
		c.searchMode = 2;
	}

	static void finishSearch(AvrController c) {
		if (c.finder != null) {
			c.finder.stop();
			c.finder = null;
		}
		// handler is created only by startDeviceSearch, so this must not run before a search was
		// started there. Message 0 is the search-finished signal.
		c.handler.sendEmptyMessage(0);
	}

	/** Serial type code of a mode: "BB" AVR, "BC" BDP, "" both. */
	private static String typeCode(int mode) {
		// Any mode other than 0 or 1, not only 2, gives the empty code.
		return mode == 1 ? "BB" : mode == 0 ? "BC" : "";
	}

	/*********************************************************************
	 * Device data
	 *********************************************************************/

	/** One check under two names: Wi-Fi is switched on. */
	public static boolean isWifiEnabled(WifiManager wifi) {
		return wifi != null && wifi.isWifiEnabled();
	}

	public static boolean isWifiAvailable(WifiManager wifi) {
		return isWifiEnabled(wifi);
	}

	/** MAC address of ip from the ARP cache, or "" when it has none. */
	public static String lookupMacAddress(String ip) {
		String mac = "";
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Rows of the ARP cache are split on runs of spaces: column 0 is the IP address,
				// column 3 the hardware address.
				String[] cols = line.trim().split(" +");
				// The first matching row wins. A row whose address is all zeros counts as no
				// entry.
				if (cols.length >= 4 && cols[0].equals(ip) && !cols[3].equals("00:00:00:00:00:00")) {
					mac = cols[3];
					break;
				}
			}
			reader.close();
		} catch (Exception e) {
		}
		// Any open or read error is swallowed above, leaving mac as found so far, normally "".
		return mac;
	}

	/**
	 * Model name of the device of the kind of link idx (1 AVR, 0 BDP) at ip, as its description
	 * says; "" when no such device answers the search.
	 */
	public final String queryModelName(String ip, int idx) {
		String model = "";
		// Runs a search of its own, apart from the stored finder, and blocks the caller for about
		// a second; an interrupt ends the wait early and is swallowed.
		DeviceFinder search = new DeviceFinder();
		search.start();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		ArrayList devices = search.findDevices(typeCode(idx));
		search.stop();
		// There is no break, so when several answers share the host the last one wins. A null ip
		// always yields "".
		for (Object o : devices) {
			DeviceInfo device = (DeviceInfo) o;
			if (ip != null && ip.equals(device.host)) {
				model = device.modelName;
			}
		}
		return model;
	}

	/** A device is supported when its model name is known. */
	public final boolean isSupportedModel(DeviceInfo device) {
		// Null, empty and "????" names all count as unsupported.
		return device != null && device.modelName != null && !"".equals(device.modelName) && !"????".equals(device.modelName);
	}

	/** A newly saved AVR starts clean: earlier failed reconnects no longer block sending. */
	public final void onAvrHostSaved() {
		sendBlocked = false;
	}

	/*********************************************************************
	 * Commands (AVR link 1, BDP link 0)
	 *********************************************************************/

	private void send(int idx, String command) {
		links[idx].send(command);
	}

	private static String zoneCode(int zone, String main, String zone2, String zone3) {
		// Zones 2 and 3 pick their own codes; any other zone, 0 included, gets the main code.
		return zone == 2 ? zone2 : zone == 3 ? zone3 : main;
	}

	public final void sendQueryPower() { send(1, "?P"); }
	public final void sendPower(boolean on) { send(1, on ? "PO" : "PF"); }
	/**
	 * Zone prefix plus O or F: on in zone 2 sends "APO", off in zone 3 sends "BPF".
	 */
	public final void setPowerState(boolean on, int zone) { send(1, zoneCode(zone, "P", "AP", "BP") + (on ? "O" : "F")); }
	public final void queryPowerState(int zone) { send(1, zoneCode(zone, "?P", "?AP", "?BP")); }

	/**
	 * Up in zone 3 sends "YU", down in the main zone "VD".
	 */
	public final void sendVolumeStep(boolean up, int zone) { send(1, zoneCode(zone, "V", "Z", "Y") + (up ? "U" : "D")); }
	public final void queryVolume() { send(1, "?V"); }
	public final void queryZoneVolume(int zone) { send(1, zoneCode(zone, "?V", "?ZV", "?YV")); }

	public final void sendMute(boolean on) { send(1, on ? "MO" : "MF"); }
	public final void queryMute() { send(1, "?M"); }
	public final void sendMuteZone(boolean on, int zone) { send(1, zoneCode(zone, "M", "Z2M", "Z3M") + (on ? "O" : "F")); }
	public final void queryMuteZone(int zone) { send(1, zoneCode(zone, "?M", "?Z2M", "?Z3M")); }

	public final void queryInputSource(int zone) { send(1, zoneCode(zone, "?F", "?ZS", "?ZT")); }
	/**
	 * fn is zero-padded to two digits: fn 2 sends "02FN" in zone 1 and "02ZS" in zone 2.
	 * Three-digit values are sent in full.
	 */
	public final void sendFunctionCommand(int fn, int zone) { send(1, String.format("%02d", fn) + zoneCode(zone, "FN", "ZS", "ZT")); }

	public final void queryInputFlags(int zone) { send(1, zoneCode(zone, "?RGF", "?RGH", "?RGI")); }
	public final void queryInputName(int fn) { send(1, String.format("?RGB%02d", fn)); }
	/**
	 * The name comes first: "DVD" for fn 4 sends "DVD1RGB04".
	 */
	public final void sendInputName(String name, int fn) { send(1, name + String.format("1RGB%02d", fn)); }
	/**
	 * fn 3 sends "?SSC0300".
	 */
	public final void querySscZone(int fn) { send(1, String.format("?SSC%02d00", fn)); }

	public final void queryListeningMode() { send(1, "?L"); }
	/**
	 * Padded to four digits: mode 5 sends "0005SR".
	 */
	public final void sendListeningMode(int mode) { send(1, String.format("%04dSR", mode)); }

	public final void queryTunerChannel(int id) {
		// Ids 18 and 19 have codes of their own; the rest add id to 'B', so id 0 asks "?VTB" and
		// id 1 "?VTC".
		send(1, id == 18 ? "?VTA" : id == 19 ? "?VST" : "?VT" + (char) ('B' + id));
	}
	/**
	 * Value first, then 'B' + id with no special ids: value 3 for id 0 sends "3VTB".
	 */
	public final void sendTunerPreset(int id, int value) { send(1, value + "VT" + (char) ('B' + id)); }

	public final void queryStreamSsa() { send(1, "?SSA"); }
	public final void sendStreamSsa(int v) { send(1, v + "SSA"); }
	public final void queryPictureQuality() { send(1, "?PQ"); }
	public final void sendPictureQuality(int v) { send(1, v + "PQ"); }
	/**
	 * i must be 0..5: i 1 asks "?VSB".
	 */
	public final void queryDisplayInfo(int i) { send(1, "?" + DISPLAY_CODES[i]); }
	/**
	 * Value first: v 2 for i 0 sends "2IS".
	 */
	public final void sendDisplaySetting(int i, int v) { send(1, v + DISPLAY_CODES[i]); }

	public final void queryTq() { send(1, "?TQ"); }
	public final void sendWithPrSuffix(String s) { send(1, s + "PR"); }
	public final void queryAtb() { send(1, "?ATB"); }
	public final void sendWithAtbSuffix(String s) { send(1, s + "ATB"); }
	public final void queryIlv() { send(1, "?ILV"); }
	public final void sendWithIlvSuffix(String s) { send(1, s + "ILV"); }
	public final void queryRgc() { send(1, "?RGC"); }
	public final void queryAst() { send(1, "?AST"); }

	public final void queryAudioInfo() { send(1, "?GAI"); }
	public final void queryGahStatus() { send(1, "?GAH"); }
	public final void querySiriusList() { send(1, "?GAS"); }
	public final void sendGfiLevel(int n) { send(1, n + "GFI"); }
	public final void sendGfhLevel(int n) { send(1, n + "GFH"); }
	public final void sendSiriusSelectList(int n) { send(1, n + "GFS"); }
	public final void sendGgiLevel(int n) { send(1, n + "GGI"); }
	public final void sendGghLevel(int n) { send(1, n + "GGH"); }
	public final void sendSiriusDisplayItem(int n) { send(1, n + "GGS"); }

	public final void sendIpSetting00() { send(1, "00IP"); }
	public final void sendIpSetting01() { send(1, "01IP"); }
	public final void sendIpSetting03() { send(1, "03IP"); }
	public final void sendIpSetting04() { send(1, "04IP"); }
	public final void sendIpSetting05() { send(1, "05IP"); }
	public final void sendIpSetting06() { send(1, "06IP"); }
	public final void sendIpSetting10() { send(1, "10IP"); }
	public final void sendIpSetting17() { send(1, "17IP"); }
	public final void sendIpSetting18() { send(1, "18IP"); }
	public final void sendNw10() { send(1, "10NW"); }
	public final void sendNw11() { send(1, "11NW"); }
	public final void sendNw12() { send(1, "12NW"); }
	public final void sendNw13() { send(1, "13NW"); }
	public final void sendNw20() { send(1, "20NW"); }
	public final void sendNw30() { send(1, "30NW"); }
	public final void sendNw31() { send(1, "31NW"); }
	public final void sendSiriusReturn() { send(1, "22SI"); }
	public final void sendSi11() { send(1, "11SI"); }
	public final void sendSi23() { send(1, "23SI"); }
	public final void sendSiriusEnter() { send(1, "21SI"); }
	public final void sendKeyOff() { send(1, "KOF"); }
	public final void sendCloseTimer() { send(1, "CLOSETIMER"); }

	/*********************************************************************
	 * BDP keys (link 0): a key sends its eight hex digits, a long press the same followed by "L".
	 *********************************************************************/

	private void sendKey(String code) { send(0, code); }
	/**
	 * The long form of "A181AF24" is "A181AF24L".
	 */
	private void sendLongKey(String code) { send(0, code + "L"); }

	public final void sendKeyA181AF20() { sendKey("A181AF20"); }
	public final void sendKeyA181AF24() { sendKey("A181AF24"); }
	public final void sendKeyA181AF25() { sendKey("A181AF25"); }
	public final void sendKeyA181AF38() { sendKey("A181AF38"); }
	public final void sendKeyA181AF39() { sendKey("A181AF39"); }
	public final void sendKeyA181AF3A() { sendKey("A181AF3A"); }
	public final void sendKeyA181AF3D() { sendKey("A181AF3D"); }
	public final void sendKeyA181AF3E() { sendKey("A181AF3E"); }
	public final void sendKeyA181AFB0() { sendKey("A181AFB0"); }
	public final void sendKeyA181AFB4() { sendKey("A181AFB4"); }
	public final void sendKeyA181AFB9() { sendKey("A181AFB9"); }
	public final void sendKeyA181AFBC() { sendKey("A181AFBC"); }
	public final void sendKeyA181AFE9() { sendKey("A181AFE9"); }
	public final void sendKeyA181AFEA() { sendKey("A181AFEA"); }
	public final void sendKeyA181AFEF() { sendKey("A181AFEF"); }
	public final void sendKeyA181AFF4() { sendKey("A181AFF4"); }
	public final void sendKeyA184FFFF() { sendKey("A184FFFF"); }
	public final void sendKeyA185FFFF() { sendKey("A185FFFF"); }
	public final void sendKeyA186FFFF() { sendKey("A186FFFF"); }
	public final void sendKeyA187FFFF() { sendKey("A187FFFF"); }

	public final void sendLongKeyA181AF24() { sendLongKey("A181AF24"); }
	public final void sendLongKeyA181AF25() { sendLongKey("A181AF25"); }
	public final void sendLongKeyA181AF38() { sendLongKey("A181AF38"); }
	public final void sendLongKeyA181AF39() { sendLongKey("A181AF39"); }
	public final void sendLongKeyA181AF3A() { sendLongKey("A181AF3A"); }
	public final void sendLongKeyA181AF3D() { sendLongKey("A181AF3D"); }
	public final void sendLongKeyA181AF3E() { sendLongKey("A181AF3E"); }
	public final void sendLongKeyA181AFBC() { sendLongKey("A181AFBC"); }
	public final void sendLongKeyA181AFE9() { sendLongKey("A181AFE9"); }
	public final void sendLongKeyA181AFEA() { sendLongKey("A181AFEA"); }
}
