/*
 * Holds the connection's starting values in public fields, and other code reads and overwrites
 * these fields directly, since the class has no methods. The constructor builds three raw maps
 * that share the same 22 integer keys: one holds a plain label, one holds that label with a
 * leading "0", and one holds a four-character code that starts as "0000" for every key. Every
 * other field is initialised inline and is set before the constructor body runs. Several arrays
 * hold three entries, and each row array holds eight quoted-label rows numbered 01 to 08.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

import java.util.HashMap;
import java.util.Map;

public final class DeviceConfig {
	
	public boolean musicBrowse = true;
	/**
	 * A Dimensions, the same type ResponseParser fills from PQ and SSA responses; trackInfo is a
	 * KeyValue, the type used for TQ and PR.
	 */
	public Dimensions status = new Dimensions();
	public KeyValue trackInfo = new KeyValue();
	
	public int track = 1;
	public int screen = 0;
	public String capabilityMask = "111111111111111";
	/**
	 * These are fixed-width digit strings: statusCode and presetCodes[1] are each 43 characters,
	 * and presetCodes[0] is 30.
	 */
	public String statusCode = "0502111110001000000000000111111011000000000";
	/**
	 * Raw Maps whose keys are autoboxed Integer values, so a lookup must pass an int or an
	 * Integer; a Long key such as 4L finds nothing.
	 */
	public Map sourceLabels;
	public Map sourceLabelsPrefixed;
	public Map sourceStatusCodes;
	public int displayMode = 2;
	private String direction = "left";
	/**
	 * Eighteen entries, the same count as the command ids 0 to 17 that ResponseParser gives VTB
	 * through VTS.
	 */
	public int[] vtValues = new int[]{1,0,0,50,0,0,50,50,50,50,50,50,50,50,50,50,0,0};
	public String[] presetCodes = new String[]{"000000000011000000000000000000",
			"1012111112131093000010000111111011000000000"
	};
	
	private String selectedMode = "A02";
	public String streamData = "0050505050505050505050";
	public String listText = "5050505050505050505050505050505050";
	/**
	 * power and mute have three entries, like volume and gears; only power[0] starts true.
	 */
	public boolean[] power = new boolean[]{true,false,false};
	public boolean[] mute = new boolean[]{false,false,false};
	public int iradioIcon = 1025;
	public int siriusIcon = 257;
	public int ipodIcon = 513;
	public int radikoIcon = 769;
	
	/**
	 * The volume defaults are 0x32 (50) for each zone. The gears values are 0x19 (25) for the
	 * first entry and 4 for the others.
	 */
	public int[] volume = new int[]{0x32, 0x32, 0x32};
	public int[] gears = new int[]{0x19,0x04,0x04};
	
	public int payloadLength = 152;
	public int entryOffset = 0;
	
	/**
	 * Each row is a two-digit position, then three digits, then a label in double quotes; rows 05
	 * to 08 have an empty label and 000 in the middle.
	 */
	public String[] trackRows = new String[]{
			"01101\"China\"", 
			"02001\"Japan\"",
			"03001\"Sourth Korea\"",
			"04001\"USA\"", 
			"05000\"\"", 
			"06000\"\"", 
			"07000\"\"", 
			"08000\"\""
	};
	
	public int unusedCounter = 0;
	public String[] displayLayouts = new String[]{
			"11001200001010020211110001100000010000000000000000", 
			"01001200001000020200000000100000010000000000000000",
			"01001200001000020200000000100000010000000000000000"
	};
	
	public int[] inputStates = new int[6];
	public String ffFormat = "000010000800008";
	public String[] screenModes = new String[]{
			"0111000\"class\"", 
			"0111010\"artist\"",
			"0111010\"area\"",
			"0111010\"music\""
	};
	
	private int[] pendingCodes = new int[3];
	
	public String[] ffRows = new String[]{
			"01102\"music 1\"",
			"02002\"music 2\"",
			"03002\"music 3\"",
			"04002\"music 4\"",
			"05002\"music 5\"",
			"06002\"music 6\"",
			"07002\"music 7\"",
			"08002\"music 8\""
	};

	public String[] menuRows = new String[]{
			"01101\"artist\"",
			"02001\"area\"",
			"03000\"\"",
			"04000\"\"",
			"05000\"\"",
			"06000\"\"",
			"07000\"\"",
			"08000\"\""
	};

	public String[] musicRows = new String[]{
			"01101\"Jay\"",
			"02001\"Jolin\"",
			"03000\"\"",
			"04000\"\"",
			"05000\"\"",
			"06000\"\"",
			"07000\"\"",
			"08000\"\""
	};
	
	
	/**
	 * Creates all three maps before any put, because a put on a still-null field would throw
	 * NullPointerException; each map receives the same 22 keys, so a key found in one map is found
	 * in the other two.
	 */
	public DeviceConfig() {
		sourceLabelsPrefixed=  new HashMap();
    	sourceStatusCodes = new HashMap();
    	sourceLabels = new HashMap();
    	// Each value is "0" followed by the sourceLabels entry for the same key; for example, key
    	// 4 gives "0DVD" here and "DVD" below.
    	sourceLabelsPrefixed .put(4, "0DVD");
		sourceLabelsPrefixed.put(25, "0BD");
		sourceLabelsPrefixed.put(5, "0TV/SAT");
		sourceLabelsPrefixed.put(15, "0DVR/BDR");
		sourceLabelsPrefixed.put(10, "0VIDEO 1");
		sourceLabelsPrefixed.put(14, "0VIDEO 2");
		sourceLabelsPrefixed.put(19, "0HDMI 1");
		sourceLabelsPrefixed.put(20, "0HDMI 2");
		sourceLabelsPrefixed.put(21, "0HDMI 3");
		sourceLabelsPrefixed.put(22, "0HDMI 4");
		sourceLabelsPrefixed.put(23, "0HDMI 5");
		sourceLabelsPrefixed.put(24, "0HDMI 6");
		sourceLabelsPrefixed.put(26, "0Home Media Gallery");
		sourceLabelsPrefixed.put(17, "0iPod/USB");
		sourceLabelsPrefixed.put(1, "0CD");
		sourceLabelsPrefixed.put(3, "0CD-R/TAPE");
		sourceLabelsPrefixed.put(2, "0TUNER");
		sourceLabelsPrefixed.put(0, "0PHONO");
		sourceLabelsPrefixed.put(12, "0MULTI CH IN");
		sourceLabelsPrefixed.put(33, "0ADAPTER PORT");
		sourceLabelsPrefixed.put(27, "0SIRIUS");
		sourceLabelsPrefixed.put(31, "0HDMI");
		
    	sourceLabels.put(4, "DVD");
		sourceLabels.put(25, "BD");
		sourceLabels.put(5, "TV/SAT");
		sourceLabels.put(15, "DVR/BDR");
		sourceLabels.put(10, "VIDEO 1");
		sourceLabels.put(14, "VIDEO 2");
		sourceLabels.put(19, "HDMI 1");
		sourceLabels.put(20, "HDMI 2");
		sourceLabels.put(21, "HDMI 3");
		sourceLabels.put(22, "HDMI 4");
		sourceLabels.put(23, "HDMI 5");
		sourceLabels.put(24, "HDMI 6");
		sourceLabels.put(26, "Home Media Gallery");
		sourceLabels.put(17, "iPod/USB");
		sourceLabels.put(1, "CD");
		sourceLabels.put(3, "CD-R/TAPE");
		sourceLabels.put(2, "TUNER");
		sourceLabels.put(0, "PHONO");
		sourceLabels.put(12, "MULTI CH IN");
		sourceLabels.put(33, "ADAPTER PORT");
		sourceLabels.put(27, "SIRIUS");
		sourceLabels.put(31, "HDMI");
		
		// Every key starts with "0000", and the map holds no other value until code elsewhere
		// replaces one.
		sourceStatusCodes .put(4, "0000");
		sourceStatusCodes.put(25, "0000");
		sourceStatusCodes.put(5, "0000");
		sourceStatusCodes.put(15, "0000");
		sourceStatusCodes.put(10, "0000");
		sourceStatusCodes.put(14, "0000");
		sourceStatusCodes.put(19, "0000");
		sourceStatusCodes.put(20, "0000");
		sourceStatusCodes.put(21, "0000");
		sourceStatusCodes.put(22, "0000");
		sourceStatusCodes.put(23, "0000");
		sourceStatusCodes.put(24, "0000");
		sourceStatusCodes.put(26, "0000");
		sourceStatusCodes.put(17, "0000");
		sourceStatusCodes.put(1, "0000");
		sourceStatusCodes.put(3, "0000");
		sourceStatusCodes.put(2, "0000");
		sourceStatusCodes.put(0, "0000");
		sourceStatusCodes.put(12, "0000");
		sourceStatusCodes.put(33, "0000");
		sourceStatusCodes.put(27, "0000");
		sourceStatusCodes.put(31, "0000");
	}
	

	/**
	 * Although it is declared after the constructor, it is assigned before the constructor body
	 * runs, because field initializers run first; "08" equals the number of rows in ffRows.
	 */
	public String ffRowCount = "08";
}
