/*
 * Decodes one text response line into a small holder object and posts it through
 * Dispatcher.postMessage with a numeric what code. handleResponse first strips every CR and LF,
 * then tests the line against fixed prefixes in an else-if chain, so only the first match runs and
 * an unmatched line posts nothing. Most branches parse the text after the prefix with
 * parseDecimal, or with parseHex for LM, and post nothing when that returns -1. Each branch either
 * allocates a fresh holder (PowerInfo, VolumeInfo, Parameter, CommandData, Dimensions, Range,
 * KeyValue, TextInfo, Payload or SourceInfo) or posts the remaining string as is, so no posted
 * object is shared between messages.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

import android.util.Log;

public final class ResponseParser extends Dispatcher {
	/**
	 * Package-private, so only code in this package can create a parser; super() binds the handler
	 * to the main looper.
	 */
	ResponseParser() {
		super();
	}

	
	/**
	 * Returns the base-10 value, or -1 when Integer.parseInt throws, which covers null, an empty
	 * string and stray spaces. A literal "-1" also yields -1, so callers cannot tell it from a
	 * failure and drop it. For example, "050" gives 50 and "5A" gives -1.
	 */
	private static int parseDecimal(String string) {
		int ret = -1;
		try {
        	ret = Integer.parseInt(string);
        } catch(NumberFormatException e) {
        }
        return ret;
	}

	/**
	 * Works like parseDecimal but in base 16: "0010" gives 16 where parseDecimal would give 10,
	 * "1a" and "1A" both give 26, and "G1" gives -1.
	 */
	private static int parseHex(String string) {
		int ret = -1;
		try {
        	ret = Integer.parseInt(string, 16);
        } catch(NumberFormatException e) {
        }
        return ret;
	}
	 
	/**
	 * Removes CR and LF anywhere in the line, not only at the end, so "VOL050\r\n" becomes
	 * "VOL050"; a null response throws NullPointerException at the first replace.
	 */
	@Override
	protected final void handleResponse(String response) {
		String str = response.replace("\n", "").replace("\r", "");
		
		// "FL" responses are ignored
		if (str.startsWith("FL")) {
			return;
		}
		
        // Only the first matching branch runs, so a new prefix that starts with a shorter existing
        // prefix must be tested before that shorter one.
        if (str.startsWith("PWR")) {
        	int val = parseDecimal(str.substring("PWR".length()));
        	if (val != -1) {
            	PowerInfo pi = new PowerInfo();
            	// Only 0 gives enabled true, and any other number gives false, so "PWR0" posts
            	// enabled true and "PWR1" posts false, both with zone 1 and what 0.
            	if (val == 0) {
            		pi.enabled = true;
            	} else {
            		pi.enabled = false;
            	}
            	pi.zone = 1;
            	postMessage(0, pi);
            }

        } else if (str.startsWith("APR")) {
        	int val = parseDecimal(str.substring("APR".length()));
        	if (val != -1) {
            	PowerInfo pi = new PowerInfo();
            	if (val == 0) {
            		pi.enabled = true;
            	} else {
            		pi.enabled = false;
            	}
            	pi.zone = 2;
            	// APR and BPR both post what 1, so zone (2 or 3) is the only field that tells them
            	// apart.
            	postMessage(1, pi);
            }
           
        } else if (str.startsWith("BPR")) {
        	int val = parseDecimal(str.substring("BPR".length()));
        	if (val != -1) {
            	PowerInfo pi = new PowerInfo();
            	if (val == 0) {
            		pi.enabled = true;
            	} else {
            		pi.enabled = false;
            	}
            	pi.zone = 3;
            	postMessage(1, pi);
            }
           
        } else if (str.startsWith("VOL")) {
        	// Sets only level and zone, and muted keeps its default false; "VOL050" posts level
        	// 50, zone 1 and what 2, then logs once the message is posted.
        	int val = parseDecimal(str.substring("VOL".length()));
        	if (val != -1) {
            	VolumeInfo vi = new VolumeInfo();
            	vi.level = val;
            	vi.zone = 1;
            	postMessage(2, vi);
            	Log.d("Pio:ReceiveVOL","ok");
            }
           
        } else if (str.startsWith("ZV")) {
        	int val = parseDecimal(str.substring("ZV".length()));
        	if (val != -1) {
            	VolumeInfo vi = new VolumeInfo();
            	vi.level = val;
            	vi.zone = 2;
            	// ZV and YV share what 3 and differ only by zone, 2 or 3.
            	postMessage(3, vi);
            }
           
        } else if (str.startsWith("YV")) {
        	int val = parseDecimal(str.substring("YV".length()));
        	if (val != -1) {
            	VolumeInfo vi = new VolumeInfo();
            	vi.level = val;
            	vi.zone = 3;
            	postMessage(3, vi);
            }
           
        } else if (str.startsWith("MUT")) {
        	int val = parseDecimal(str.substring("MUT".length()));
        	if (val != -1) {
            	VolumeInfo vi = new VolumeInfo();
            	// Mute follows the same rule as power: 0 sets muted true and any other number sets
            	// false, while level stays 0.
            	if (val == 0) {
            		vi.muted = true;
            	} else {
            		vi.muted = false;
            	}
            	vi.zone = 1;
            	postMessage(4, vi);
            }
           
        } else if (str.startsWith("Z2MUT")) {
        	// Z2MUT does not start with MUT, so the MUT branch above cannot take it; Z2MUT and
        	// Z3MUT share what 5, with zones 2 and 3.
        	int val = parseDecimal(str.substring("Z2MUT".length()));
        	if (val != -1) {
            	VolumeInfo vi = new VolumeInfo();
            	if (val == 0) {
            		vi.muted = true;
            	} else {
            		vi.muted = false;
            	}
            	vi.zone = 2;
            	postMessage(5, vi);
            }
           
        } else if (str.startsWith("Z3MUT")) {
        	int val = parseDecimal(str.substring("Z3MUT".length()));
        	if (val != -1) {
            	VolumeInfo vi = new VolumeInfo();
            	if (val == 0) {
            		vi.muted = true;
            	} else {
            		vi.muted = false;
            	}
            	vi.zone = 3;
            	postMessage(5, vi);
            }
           
        } else if (str.startsWith("FN")) {
        	int val = parseDecimal(str.substring("FN".length()));
        	if (val != -1) {
            	Parameter param = new Parameter();
            	param.value = val;
            	// Type 1 marks the FN line; Z2F and Z3F below also post what 6, with type 2 and 3.
            	param.type = 1;
            	postMessage(6, param);
            }
           
        } else if (str.startsWith("RGB")) {
        	// The layout after RGB is two digits, then one digit, then free text: "RGB031Name"
        	// gives value 3, option 1 and text "Name". A line shorter than 5 characters throws
        	// StringIndexOutOfBoundsException, and one of exactly 5 throws only if its two digits
        	// parse.
        	int val = parseDecimal(str.substring("RGB".length(), "RGB".length()+2));
        	if (val != -1) {
        		int val2 = parseDecimal(str.substring("RGB".length()+2, "RGB".length()+3));
        		if (val2 != -1) {
        			String filename = str.substring("RGB".length()+3);
                	Parameter param = new Parameter();
                	param.value = val;
                	param.type = 1;
                	param.option = val2;
                	param.text = filename;
                	postMessage(7, param);
        		}
            }
           
        } else if (str.startsWith("VTB")) {
        	// VTB through VTS map the letters B to S onto commandId 0 to 17 in alphabetical order,
        	// all posted as what 8 with the number in parameter; for example, VTK is commandId 9.
        	int val = parseDecimal(str.substring("VTB".length()));
        	if (val != -1) {
        		CommandData cmdData = new CommandData();
        		cmdData.commandId = 0;
        		cmdData.parameter = val;
        		postMessage(8, cmdData);
            }
           
        } else if (str.startsWith("VTC")) {
        	int val = parseDecimal(str.substring("VTC".length()));
        	if (val != -1) {
        		CommandData cmdData = new CommandData();
        		cmdData.commandId = 1;
        		cmdData.parameter = val;
        		postMessage(8, cmdData);
            }
           
        } else if (str.startsWith("VTD")) {
        	int val = parseDecimal(str.substring("VTD".length()));
        	if (val != -1) {
        		CommandData cmdData = new CommandData();
        		cmdData.commandId = 2;
        		cmdData.parameter = val;
        		postMessage(8, cmdData);
            }
           
        } else if (str.startsWith("VTE")) {
        	int val = parseDecimal(str.substring("VTE".length()));
        	if (val != -1) {
        		CommandData cmdData = new CommandData();
        		cmdData.commandId = 3;
        		cmdData.parameter = val;
        		postMessage(8, cmdData);
            }
           
        } else if (str.startsWith("VTF")) {
        	int val = parseDecimal(str.substring("VTF".length()));
        	if (val != -1) {
        		CommandData cmdData = new CommandData();
        		cmdData.commandId = 4;
        		cmdData.parameter = val;
        		postMessage(8, cmdData);
            }
           
        } else if (str.startsWith("VTG")) {
        	int val = parseDecimal(str.substring("VTG".length()));
        	if (val != -1) {
        		CommandData cmdData = new CommandData();
        		cmdData.commandId = 5;
        		cmdData.parameter = val;
        		postMessage(8, cmdData);
            }
           
        } else if (str.startsWith("VTH")) {
        	int val = parseDecimal(str.substring("VTH".length()));
        	if (val != -1) {
        		CommandData cmdData = new CommandData();
        		cmdData.commandId = 6;
        		cmdData.parameter = val;
        		postMessage(8, cmdData);
            }
           
        } else if (str.startsWith("VTI")) {
        	int val = parseDecimal(str.substring("VTI".length()));
        	if (val != -1) {
        		CommandData cmdData = new CommandData();
        		cmdData.commandId = 7;
        		cmdData.parameter = val;
        		postMessage(8, cmdData);
            }
           
        } else if (str.startsWith("VTJ")) {
        	int val = parseDecimal(str.substring("VTJ".length()));
        	if (val != -1) {
        		CommandData cmdData = new CommandData();
        		cmdData.commandId = 8;
        		cmdData.parameter = val;
        		postMessage(8, cmdData);
            }
           
        } else if (str.startsWith("VTK")) {
        	int val = parseDecimal(str.substring("VTK".length()));
        	if (val != -1) {
        		CommandData cmdData = new CommandData();
        		cmdData.commandId = 9;
        		cmdData.parameter = val;
        		postMessage(8, cmdData);
            }
           
        } else if (str.startsWith("VTL")) {
        	int val = parseDecimal(str.substring("VTL".length()));
        	if (val != -1) {
        		CommandData cmdData = new CommandData();
        		cmdData.commandId = 10;
        		cmdData.parameter = val;
        		postMessage(8, cmdData);
            }
           
        } else if (str.startsWith("VTM")) {
        	int val = parseDecimal(str.substring("VTM".length()));
        	if (val != -1) {
        		CommandData cmdData = new CommandData();
        		cmdData.commandId = 11;
        		cmdData.parameter = val;
        		postMessage(8, cmdData);
            }
           
        } else if (str.startsWith("VTN")) {
        	int val = parseDecimal(str.substring("VTN".length()));
        	if (val != -1) {
        		CommandData cmdData = new CommandData();
        		cmdData.commandId = 12;
        		cmdData.parameter = val;
        		postMessage(8, cmdData);
            }
           
        } else if (str.startsWith("VTO")) {
        	int val = parseDecimal(str.substring("VTO".length()));
        	if (val != -1) {
        		CommandData cmdData = new CommandData();
        		cmdData.commandId = 13;
        		cmdData.parameter = val;
        		postMessage(8, cmdData);
            }
           
        } else if (str.startsWith("VTP")) {
        	int val = parseDecimal(str.substring("VTP".length()));
        	if (val != -1) {
        		CommandData cmdData = new CommandData();
        		cmdData.commandId = 14;
        		cmdData.parameter = val;
        		postMessage(8, cmdData);
            }
           
        } else if (str.startsWith("VTQ")) {
        	int val = parseDecimal(str.substring("VTQ".length()));
        	if (val != -1) {
        		CommandData cmdData = new CommandData();
        		cmdData.commandId = 15;
        		cmdData.parameter = val;
        		postMessage(8, cmdData);
            }
           
        } else if (str.startsWith("VTR")) {
        	int val = parseDecimal(str.substring("VTR".length()));
        	if (val != -1) {
        		CommandData cmdData = new CommandData();
        		cmdData.commandId = 16;
        		cmdData.parameter = val;
        		postMessage(8, cmdData);
            }
           
        } else if (str.startsWith("VTS")) {
        	int val = parseDecimal(str.substring("VTS".length()));
        	if (val != -1) {
        		CommandData cmdData = new CommandData();
        		cmdData.commandId = 17;
        		cmdData.parameter = val;
        		postMessage(8, cmdData);
            }
           
        } else if (str.startsWith("VTA")) {
        	// VTA and VST carry text instead of a number and take commandId 18 and 19; they are
        	// posted even when the text is empty, since no parse can fail.
        	String param = str.substring("VTA".length());
        	CommandData cmdData = new CommandData();
    		cmdData.commandId = 18;
    		cmdData.text = param;
    		postMessage(8, cmdData);
            
        } else if (str.startsWith("VST")) {
        	String param =  str.substring("VST".length());
        	CommandData cmdData = new CommandData();
    		cmdData.commandId = 19;
    		cmdData.text = param;
    		postMessage(8, cmdData);
            
        } else if (str.startsWith("PQ")) {
        	// PQ sets width and SSA sets height, with the other side set to -1; they post what 9
        	// and what 10.
        	int val = parseDecimal(str.substring("PQ".length()));
        	if (val != -1) {
        		Dimensions size = new Dimensions();
        		size.width = val;
        		size.height = -1;
        		postMessage(9, size);
            }
           
        } else if (str.startsWith("SSA")) {
        	int val = parseDecimal(str.substring("SSA".length()));
        	if (val != -1) {
        		Dimensions size = new Dimensions();
        		size.width = -1;
        		size.height = val;
        		postMessage(10, size);
            }
           
        } else if (str.startsWith("IS")) {
        	int val = parseDecimal(str.substring("IS".length()));
        	if (val != -1) {
        		Range range = new Range();
        		// These six prefixes share what 11: Range.min holds which one matched (0 for IS, 1
        		// for VSB, 2 for VHT, 3 for ATA, 4 for ATE, 5 for VDP) and Range.max holds the
        		// parsed number.
        		range.min = 0;
        		range.max = val;
        		postMessage(11, range);
            }
           
        } else if (str.startsWith("VSB")) {
        	int val = parseDecimal(str.substring("VSB".length()));
        	if (val != -1) {
        		Range range = new Range();
        		range.min = 1;
        		range.max = val;
        		postMessage(11, range);
            }
           
        } else if (str.startsWith("VHT")) {
        	int val = parseDecimal(str.substring("VHT".length()));
        	if (val != -1) {
        		Range range = new Range();
        		range.min = 2;
        		range.max = val;
        		postMessage(11, range);
            }
           
        } else if (str.startsWith("ATA")) {
        	int val = parseDecimal(str.substring("ATA".length()));
        	if (val != -1) {
        		Range range = new Range();
        		range.min = 3;
        		range.max = val;
        		postMessage(11, range);
            }
           
        } else if (str.startsWith("ATE")) {
        	int val = parseDecimal(str.substring("ATE".length()));
        	if (val != -1) {
        		Range range = new Range();
        		range.min = 4;
        		range.max = val;
        		postMessage(11, range);
            }
           
        } else if (str.startsWith("VDP")) {
        	int val = parseDecimal(str.substring("VDP".length()));
        	if (val != -1) {
        		Range range = new Range();
        		range.min = 5;
        		range.max = val;
        		postMessage(11, range);
            }
           
        } else if (str.startsWith("GBI")) {
	    	// The G lines post the raw remainder string; for the letters B, C, D and E the what
	    	// code is 12 to 15 for I, 16 to 19 for H and 20 to 23 for S.
	    	postMessage(12, str.substring("GBI".length()));
	           
	    } else if (str.startsWith("GCI")) {
	    	postMessage(13, str.substring("GCI".length()));
	           
	    } else if (str.startsWith("GDI")) {
	    	postMessage(14, str.substring("GDI".length()));
	           
	    } else if (str.startsWith("GEI")) {
	    	postMessage(15, str.substring("GEI".length()));
	           
	    } else if (str.startsWith("GBH")) {
	    	postMessage(16, str.substring("GBH".length()));
	           
	    } else if (str.startsWith("GCH")) {
	    	postMessage(17, str.substring("GCH".length()));
	           
	    } else if (str.startsWith("GDH")) {
	    	// GDH posts 18, four after GDI like the other H lines.
	    	postMessage(18, str.substring("GDH".length()));
	           
	    } else if (str.startsWith("GEH")) {
	    	postMessage(19, str.substring("GEH".length()));
	           
	    } else if (str.startsWith("GBS")) {
	    	postMessage(20, str.substring("GBS".length()));
	           
	    } else if (str.startsWith("GCS")) {
	    	postMessage(21, str.substring("GCS".length()));
	           
	    } else if (str.startsWith("GDS")) {
	    	postMessage(22, str.substring("GDS".length()));
	           
	    } else if (str.startsWith("GES")) {
	    	postMessage(23, str.substring("GES".length()));
	           
	    } else if (str.startsWith("TQ")) {
	    	// The TQ layout is a two-character key, then one skipped character, then a value that
	    	// ends at the first quote. For example, TQ01 followed by '"abc"' gives key "01" and
	    	// value "abc". The value is empty if there is no quote or if the quote comes first. A
	    	// line shorter than 5 characters throws.
	    	String key = str.substring("TQ".length(), "TQ".length()+2);
	    	String value = str.substring("TQ".length()+3);
	    	int idx = value.indexOf("\"");
	    	String val2 = "";
	    	if (idx > 0) {
	    		val2 = value.substring(0, idx);
	    	}
	    	KeyValue map = new KeyValue();
	    	map.key = key;
	    	map.value = val2;
	    	postMessage(25, map);
	           
	    } else if (str.startsWith("PR")) {
	    	// Posts what 24 with the whole remainder as key and value left unset; PWR and PQ lines
	    	// never get here because they match earlier.
	    	String key = str.substring("PR".length());
	    	KeyValue map = new KeyValue();
	    	map.key = key;
	    	postMessage(24, map);
	           
	    } else if (str.startsWith("RGC")) {
        	// RGC and AST post the remainder unparsed, wrapped in TextInfo as what 26 and in
        	// Payload as what 27.
        	String text = str.substring("RGC".length());
        	TextInfo textInfo = new TextInfo();
        	textInfo.text = text;
        	postMessage(26, textInfo);
            
        } else if (str.startsWith("AST")) {
        	String payload = str.substring("AST".length());
        	Payload pObj = new Payload();
        	pObj.data = payload;
	    	postMessage(27, pObj);
            
        } else if (str.startsWith("SSC")) {
        	String payload = str.substring("SSC".length());
        	// Reads three two-digit fields: "SSC010203" posts value 1, secondValue 2 and
        	// thirdValue 3 as what 34, with type left 0. A short payload throws
        	// StringIndexOutOfBoundsException at the first field it cannot cover, unless an
        	// earlier field already failed to parse.
        	int val1 = parseDecimal(payload.substring(0, 2));
        	if (val1 != -1) {
            	int val2 = parseDecimal(payload.substring(2, 4));
                if (val2 != -1) {
                	int val3 = parseDecimal(payload.substring(4, 6));
                    if (val3 != -1) {
                    	Parameter param = new Parameter();
                    	param.value = val1;
                    	param.secondValue = val2;
                    	param.thirdValue = val3;
                    	postMessage(34, param);
                    }
                }
            }     
            
        } else if (str.startsWith("RGF")) {
        	String payload = str.substring("RGF".length());
        	Parameter param = new Parameter();
        	// RGF, RGH and RGI share what 28, with type 1, 2 or 3 telling them apart; the whole
        	// remainder goes to label, not text.
        	param.label = payload;
        	param.type = 1;
        	postMessage(28, param);
            
        } else if (str.startsWith("RGH")) {
        	String payload = str.substring("RGH".length());
        	Parameter param = new Parameter();
        	param.label = payload;
        	param.type = 2;
        	postMessage(28, param);
            
        } else if (str.startsWith("RGI")) {
        	String payload = str.substring("RGI".length());
        	Parameter param = new Parameter();
        	param.label = payload;
        	param.type = 3;
        	postMessage(28, param);
            
        } else if (str.startsWith("LM")) {
        	// LM is the only hex field, so "LM0010" gives icon 16, not 10; name is whatever
        	// AvrController.modeNames holds under that Integer key, cast to String.
        	int val = parseHex(str.substring("LM".length()));
        	if (val != -1) {
            	SourceInfo si = new SourceInfo();
            	si.icon = val;
            	si.name = (String) AvrController.modeNames.get(val);
            	postMessage(29, si);
            }
            
        } else if (str.startsWith("SR")) {
        	int val = parseDecimal(str.substring("SR".length()));
        	if (val != -1) {
            	SourceInfo si = new SourceInfo();
            	// SR fills index alone, so icon stays 0 and name stays null.
            	si.index = val;
            	postMessage(30, si);
            }
            
        } else if (str.startsWith("SIR")) {
        	// SIR and SSO post the remainder unparsed as what 31 and what 33, and SSO also logs
        	// the full line.
        	postMessage(31, str.substring("SIR".length()));
            
        } else if (str.startsWith("SSO")) {
        	String payload = str.substring("SSO".length());
        	Log.d("hai",str);
        	postMessage(33, payload);
            
        } else if (str.startsWith("Z2F")) {
        	int val = parseDecimal(str.substring("Z2F".length()));
        	if (val != -1) {
            	Parameter param = new Parameter();
            	param.value = val;
            	param.type = 2;
            	postMessage(6, param);
            }
            
        } else if (str.startsWith("Z3F")) {
        	int val = parseDecimal(str.substring("Z3F".length()));
        	if (val != -1) {
            	Parameter param = new Parameter();
            	param.value = val;
            	param.type = 3;
            	postMessage(6, param);
            }
            
        } else if (str.startsWith("ILV")) {
        	// ILV and ATB post the remainder unparsed as what 35 and what 37; a line that reaches
        	// the end of the chain without a match posts nothing.
        	postMessage(35, str.substring("ILV".length()));
            
        } else if (str.startsWith("ATB")) {
        	postMessage(37, str.substring("ATB".length()));
        }
    }
}
