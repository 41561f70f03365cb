/*
 * Simulates a networked receiver on its own Android looper thread, answering command strings from
 * an in-memory DeviceConfig instead of a real device. run() creates that state and a
 * ReceiveHandler bound to this thread's looper. handleCommand is a long if/else chain that parses
 * each string, changes `state` and produces replies. Every reply goes through postMessage as an
 * integer tag plus a payload object to the ResponseListener in `sink`. Display navigation shares
 * state.screen, entryOffset, displayMode and track with a CountdownThread in `timer`, whose
 * remaining seconds appear on the special screen. Commands that arrive before run() has set
 * `state` are ignored.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

import android.os.HandlerThread;
import android.os.Looper;

public final class ControlThread extends HandlerThread {
	/**
	 * Device model that every handler reads and writes. It is created in run(), so it stays null
	 * until the thread is running.
	 */
	public DeviceConfig state;
	/**
	 * Created in run() on this thread's looper; shutdown() quits the loop through it.
	 */
	public ReceiveHandler handler;
	/**
	 * Null when no countdown runs. The track-change commands and the screen-2 selection replace
	 * it, and sendDisplayText reads its num field as the remaining seconds.
	 */
	private CountdownThread timer;  // Time keeping object
    /**
     * Receives every reply through postMessage; while null, replies are dropped silently.
     */
    ResponseListener sink = null;
	public boolean connected;
    /**
     * Lets the first sendDisplayUpdate wait two seconds. CLOSETIMER clears it, so the wait happens
     * again after the special screen is closed.
     */
    private boolean introShown = false;
    /**
     * Holds the most recent string passed to handleCommand.
     */
    private String currentCommand;



    /**********************************************************************
     * Constructor                                                        *
     **********************************************************************/
	public ControlThread(String name) {
		// The name is handed to HandlerThread and becomes the thread's name.
		super(name);
	}


	/*********************************************************************
	 * Description: 	These methods simulate what would appropriately be 
	 * 					network replies
	 *********************************************************************/
	
	/****************************************************
	 * PF, PO, ?P 
	 ****************************************************/
	private void sendMainMuteState() {
		// Reports state.power[0] as zone 1 under tag 0. PF, PO and the ?P query all end here.
		PowerInfo result = new PowerInfo();
		result.enabled = state.power[0];
		result.zone = 1;
		postMessage(0, result);
	}
	private void sendMainPlayState(boolean on) {
		// Stores the value before replying, so the reply always reflects the stored power state.
		state.power[0] = on;
		sendMainMuteState();
	}
	
	
	/****************************************************
	 * APF, APO, BPF, BPO 
	 ****************************************************/
	private void sendTrackSlot(int slot) {
		// Slot is 1-based, so slot 2 reads power[1]. Tag 1 is used for zones 2 and 3, keeping them
		// apart from the main zone's tag 0.
		PowerInfo apzResult = new PowerInfo();
		apzResult.enabled = state.power[slot - 1];
		apzResult.zone = slot;
		postMessage(1, apzResult);
	}
	private void sendPlayState(boolean on, int slot) {
		state.power[slot - 1] = on;
		sendTrackSlot(slot);
	}
	
	
	/****************************************************
	 * VD, VU, ?V 
	 ****************************************************/
	private void sendMainVolume() {
		VolumeInfo result = new VolumeInfo();
		// Tag 2 carries only the main zone level; other zones use tag 3.
		result.level = state.volume[0];				// Main zone volume level
		result.zone = 1;							// Main zone
		postMessage(2, result);
	}
	/**
	 * Clamps the main level to 0..185, so a step up at 185 leaves it at 185. Any step request also
	 * unmutes the zone, even one that hits a limit. The mute reply (tag 4) is posted before the
	 * volume reply (tag 2).
	 */
	private void adjustMainVolume(boolean up) {
		if (up) {
			if (state.volume[0] < 185) {
				state.volume[0] += 1;
			}
		} else {
			if (state.volume[0] > 0) {
				state.volume[0] -= 1;
			}
		}
		if (state.mute[0]) {
			setMainMute(false);		// Unmute
		}
		sendMainVolume();
	}
	
	
	/****************************************************
	 * ZV, YV
	 ****************************************************/	
	private void sendVolumeLevel(int zone) {
		// Zone is 1-based and indexes volume[zone - 1]. The reply uses tag 3.
		VolumeInfo result = new VolumeInfo();
		result.level = state.volume[zone - 1];		// Zone volume level
		result.zone = zone;
		postMessage(3, result);
	}
	/**
	 * Zone 1 is handed to the main-zone path with its 185 limit and tag 2. Other zones clamp to
	 * 0..81. For those zones a muted zone is unmuted through setMute (tag 5) before the level is
	 * posted under tag 3.
	 */
	private void adjustVolume(boolean up, int zone) {
		if (zone == 1) {
			adjustMainVolume(up);
		} else {
			if (up) {
				if (state.volume[zone - 1] < 81) {
					state.volume[zone - 1] += 1;
				}
			} else {
				if (state.volume[zone - 1] > 0) {
					state.volume[zone - 1] -= 1;
				}
			}
			if (state.mute[zone - 1]) {
				setMute(false, zone);
			}
			sendVolumeLevel(zone);
		}
	}
	
	
	/****************************************************
	 * MU, Z2MU, Z3MU
	 ****************************************************/
	private void sendMainMute() {
		// Main zone mute state goes out under tag 4; the zone-specific form below uses tag 5.
		VolumeInfo result = new VolumeInfo();
		result.muted = state.mute[0];							// Main zone mute status	
		result.zone = 1;
		postMessage(4, result);
	}
	private void setMainMute(boolean mute) {
		// Stores first, then replies, so the reply shows the new value.
		state.mute[0] = mute;
		sendMainMute();
	}
	private void sendMuteState(int zone) {
		VolumeInfo result = new VolumeInfo();
		result.muted = state.mute[zone - 1];							// Zone mute status	
		result.zone = zone;
		postMessage(5, result);
	}
	private void setMute(boolean mute, int zone) {
		// Zone is 1-based: zone 2 writes mute[1].
		state.mute[zone - 1] = mute;
		sendMuteState(zone);
	}
	
	
	/****************************************************
	 * F, ZS, ZT
	 ****************************************************/
	private void sendGear() {
		// Main zone value from gears[0], reported under tag 6 with type 1.
		Parameter result = new Parameter();
		result.value = state.gears[0];								//Gear value
		result.type = 1;								// Main Zone
		postMessage(6, result);
	}
	private void setGear(int amount) { 
		state.gears[0] = amount;
		sendGear(); 
	}
	/**
	 * Slots 2 and 3 reuse tag 6 and tell the zones apart by type 2 or 3. Any slot other than 1–3
	 * posts nothing.
	 */
	private void sendGearFor(int slot) {
		if (1 == slot) {
			sendGear();
		} else if (2 == slot) {
			Parameter result = new Parameter();
			result.value = state.gears[1];
			result.type = 2;
			postMessage(6, result);
		} else if (3 == slot) {	
			Parameter result = new Parameter();
			result.value = state.gears[2];
			result.type = 3;
			postMessage(6, result);
		}
	}
	/**
	 * Writes gears[slot - 1] and then reports it. An unknown slot is ignored with no reply.
	 */
	private void dispatchSlot(int gear, int slot) {
		if (1 == slot) {
			setGear(gear);
		} else if (2 == slot) {
			state.gears[1] = gear;
			sendGearFor(slot);
		} else if (3 == slot) {
			state.gears[2] = gear;
			sendGearFor(slot);
		}
	}
	
	
	/****************************************************
	 * RGF, RGH, RGI
	 ****************************************************/
	private void sendFunctionName(int mode) {
		// Mode 1..3 selects displayLayouts[mode - 1]. ?RGF, ?RGH and ?RGI map to 1, 2 and 3, and
		// the reply uses tag 28.
		Parameter result = new Parameter();
		result.label = state.displayLayouts[mode - 1];	// Retrieve function name from matrix
		result.type = mode;
		postMessage(28, result);
	}

	
	/****************************************************
	 * RGB
	 ****************************************************/
	private void sendTextField(int row) {
		// Stored entries are a cursor digit followed by the text. For example, "1Hello" yields
		// option 1 and text "Hello". If the first character is not a digit, nothing is posted.
		Parameter result = new Parameter();
		if (null != state.sourceLabelsPrefixed) {
			// row must be a key present in sourceLabelsPrefixed. This reads the map directly, without a
			// fallback to sourceLabels.
			String temp = (String)state.sourceLabelsPrefixed.get(row);
			result.value = row;				// Row number
			result.type = 1;
			// The entry must be non-empty, because the first character is read unconditionally.
			result.option = parseIntOrMinus1( temp.substring(0, 1) );  // Cursor style
			if (-1 != result.option) {				
				result.text = temp.substring(1);
				postMessage(7, result);
			}
		}
	}
	
	
	/****************************************************
	 * VT, VTA, VST
	 ****************************************************/
	private void sendSourceIndex(int index) {
		// Index comes from parseVtCode, 0..17. The stored value travels in `parameter` under tag
		// 8.
		CommandData result = new CommandData();
		result.commandId = index;
		result.parameter = state.vtValues[index];
		postMessage(8, result);
	}
	/**
	 * Maps "VTB".."VTS" case-insensitively to 0..17; for example "vtd" gives 2. Any other code
	 * also yields 0, so it becomes indistinguishable from VTB.
	 */
	private static int parseVtCode(String vtCode) {
		return	vtCode.equalsIgnoreCase("VTB") ? 0 : 
				vtCode.equalsIgnoreCase("VTC") ? 1 :
				vtCode.equalsIgnoreCase("VTD") ? 2 :
				vtCode.equalsIgnoreCase("VTE") ? 3 :
				vtCode.equalsIgnoreCase("VTF") ? 4 :
				vtCode.equalsIgnoreCase("VTG") ? 5 :
				vtCode.equalsIgnoreCase("VTH") ? 6 :
				vtCode.equalsIgnoreCase("VTI") ? 7 :
				vtCode.equalsIgnoreCase("VTJ") ? 8 :
				vtCode.equalsIgnoreCase("VTK") ? 9 :
				vtCode.equalsIgnoreCase("VTL") ? 10 :
				vtCode.equalsIgnoreCase("VTM") ? 11 :
				vtCode.equalsIgnoreCase("VTN") ? 12 :
				vtCode.equalsIgnoreCase("VTO") ? 13 :
				vtCode.equalsIgnoreCase("VTP") ? 14 :
				vtCode.equalsIgnoreCase("VTQ") ? 15 :
				vtCode.equalsIgnoreCase("VTR") ? 16 :
				vtCode.equalsIgnoreCase("VTS") ? 17 :
				0;
	}
	/**
	 * Shares tag 8 with sendSourceIndex but fills `text` instead of `parameter`. 18 reads
	 * presetCodes[0] and 19 reads presetCodes[1].
	 */
	private void sendTrackOffset(int index) {
		CommandData result = new CommandData();
		result.commandId = index;
		result.text = state.presetCodes[index - 18];	// Indices 18 and 19 are stored separately
		postMessage(8, result);
	}
	

	/****************************************************
	 * IS, VSB, VHT, ATA, ATE, VDP
	 ****************************************************/
	private void sendInputState(int source) {
		// min carries the source index 0..5 and max the stored value. Both are posted under tag
		// 11.
		Range result = new Range();
		result.min = source;
		result.max = state.inputStates[source];
		postMessage(11, result);
	}
	/**
	 * Only source 4 treats values as steps: 99 steps up to at most 16 and 98 steps down to at
	 * least 0. For example, a stored 16 stays 16 after "99ATE". Any other value, and every value
	 * for other sources, is stored literally. A reply is posted even when nothing changed.
	 */
	private void setInputValue(int source, int value) {
			if (source == 4) {
				// "+" received
				if (99 == value) {
					if (state.inputStates[source] != 16) {	// Limit step up to 16
						state.inputStates[source]++;
					}
				}
				// "-" received
				else if (98 == value) {
					if (state.inputStates[source] != 0) {
						state.inputStates[source]--;
					}
			}
			else {
				state.inputStates[source] = value;
			}
		} else {
			state.inputStates[source] = value;
		}
		sendInputState(source);
	}
	
	
	/****************************************************
	 * SSA
	 ****************************************************/
	private void sendShuffleMode() {
		// width is set to -1 so the receiver knows only height, the shuffle value, is meaningful.
		// It is posted under tag 10.
		Dimensions result = new Dimensions();
		result.width = -1;
		result.height = state.status.height;
		postMessage(10, result);
	}
	
	
	/****************************************************
	 * PQ
	 ****************************************************/
	private void sendRepeatMode() {
		// The mirror of sendShuffleMode: width carries the value, height is -1, and the tag is 9.
		Dimensions result = new Dimensions();
		result.width = state.status.width;
		result.height = -1;
		postMessage(9, result);		
	}

	
	
	/****************************************************
	 * L, SR
	 ****************************************************/
	private void sendSourceIcon() {
		SourceInfo sourceResult = new SourceInfo();
		// payloadLength is the last source number stored by an SR command. Four sources read icons
		// that the SR handler advances on each selection; the others map to fixed icons. Unlisted
		// values leave the icon as SourceInfo initialises it.
		switch (state.payloadLength) {
			case 1:
				sourceResult.icon = 272;
				break;
			case 3:
				sourceResult.icon = 527;
				break;
			case 4:
				sourceResult.icon = 528;
				break;
			case 5:
				sourceResult.icon = state.iradioIcon;		// Icon is dynamic
				break;
			case 6:
				sourceResult.icon = 1025;
				break;
			case 7:
				sourceResult.icon = 1537;
				break;
			case 8:
				sourceResult.icon = 1793;
				break;
			case 10:
				sourceResult.icon = state.siriusIcon;		// Icon is dynamic
				break;
			case 50:
				sourceResult.icon = state.radikoIcon;		// Icon is dynamic
				break;
			case 100:
				sourceResult.icon = state.ipodIcon;			// Icon is dynamic
				break;
			case 101:
				sourceResult.icon = 513;
				break;
			case 102:
				sourceResult.icon = 515;
				break;
			case 103:
				sourceResult.icon = 514;
				break;
			case 104:
				sourceResult.icon = 517;
				break;
			case 105:
				sourceResult.icon = 516;
				break;
			case 106:
				sourceResult.icon = 518;
				break;
			case 107:
				sourceResult.icon = 522;
				break;
			case 109:
				sourceResult.icon = 524;
				break;
			case 110:
				sourceResult.icon = 523;
				break;
			case 112:
				sourceResult.icon = 525;
				break;
			case 116:
				sourceResult.icon = 519;
				break;
			case 117:
				sourceResult.icon = 521;
				break;
			case 118:
				sourceResult.icon = 520;
				break;
			case 151:
				sourceResult.icon = 1281;
				break;
			case 152:
				sourceResult.icon = 2177;
				break;
			default:
				break;
		}
		// The display name is looked up by icon code, not by source number, so two sources sharing
		// an icon share a name.
		sourceResult.name = (String) AvrController.modeNames.get(sourceResult.icon);
		
		postMessage(29, sourceResult);
	}
	
	/****************************************************
	 * GAI, GAH, GAS, GFI, GFH, GFS
	 ****************************************************/
	private void sendDisplayText() {			
		// Builds the special screen. The mode is zero-padded to two digits (3 gives "03"), and the
		// timer's remaining seconds are formatted as m:ss (125 gives "2:05"). With no timer or a
		// negative count the time is "0:00".
		String currentMode = String.format("%02d", state.displayMode);
		String currentTime = "0:00";
		if (null != timer) {
			int remainingSeconds = timer.num;
			if (remainingSeconds >= 0) {
				int minutes = remainingSeconds / 60;
				int seconds = remainingSeconds % 60;
				currentTime = String.format("%d", minutes) + ":" + String.format("%02d", seconds);
			}
		}
		// state.track stays in 1..8 through stepMode, so the label runs from "music1" to "music8".
		String track = "music" + state.track;
		
		// Every screen dump follows the same order: row count (tag 12), header (tag 13), format
		// string (tag 14), then one tag 15 per row.
		postMessage(12, "08");
		postMessage(13, currentMode + "01010\"\"");
		postMessage(14, "000010000100001");
		// Each row string starts with a two-digit row number, 01 to 08, matching the "08" row
		// count posted above.
		postMessage(15, "01020\"" + track + "\"");
		postMessage(15, "02023\"" + currentTime + "\"");
		postMessage(15, "03021\"artist\"");
		postMessage(15, "04022\"album\"");
		postMessage(15, "05024\"\"");
		postMessage(15, "06025\"\"");
		postMessage(15, "07000\"\"");
		postMessage(15, "08000\"\""); 
	}
	/**
	 * Mode picks which key family asked for the screen: 0 for GAI/GFI, 1 for GAH/GFH and 2 for
	 * GAS/GFS. state.screen picks the list. Modes 0 and 2 are identical. Mode 1 shows only one
	 * top-level row and fixed placeholder rows on the non-music second level. Screen values
	 * outside 0..3 post nothing.
	 */
	private void sendDisplayUpdate(int mode) {
		if (!introShown) {
				// Blocks this thread, including every command queued behind it, for two seconds on
				// the first update only. An interruption is ignored and the flag is set anyway.
				try {                       
		                Thread.sleep(2000);
				} catch (Exception e) {
						
		        }
                introShown = true;
        }
		if (0 == mode) {					// GAI, GFI
			if (0 == state.screen) {				// Top level screen
				postMessage(12, "02");
				postMessage(13, state.screenModes[0]);
				postMessage(14, "000010000200002");
		        for (int rowsOffset = 0; rowsOffset < 2; rowsOffset++) {
					postMessage(15, state.menuRows[rowsOffset]);
		        }
			}
			else if (1 == state.screen && state.musicBrowse) {		// Second level, music branch
				postMessage(12, "02");
				postMessage(13, state.screenModes[1]);
				postMessage(14, "000010000200002");
		        for (int rowsOffset = 0; rowsOffset < 2; rowsOffset++) {
					postMessage(15, state.musicRows[rowsOffset]);   
				}
			}
			else if (1 == state.screen) {				// Second level, other branch
				postMessage(12, "04");
				postMessage(13, state.screenModes[2]);
				postMessage(14, "000010000400004");
		        for (int rowsOffset = 0; rowsOffset < 4; rowsOffset++) {
					postMessage(15, state.trackRows[rowsOffset]);
		        }
			}
			else if (2 == state.screen) {						// Third level
				// Row count and format come from state on this level. The loop always posts eight
				// ffRows entries, so that array needs at least eight elements.
				postMessage(12, state.ffRowCount);
				postMessage(13, state.screenModes[3]);
				postMessage(14, state.ffFormat);
		        for (int rowsOffset = 0; rowsOffset < 8; rowsOffset++) {
					postMessage(15, state.ffRows[rowsOffset]);
		        }
			}
			
			else if (3 == state.screen) {						// User is on special screen
				sendDisplayText();
			}
		}
		else if (1 == mode) {				// GAH, GFH
			if (0 == state.screen) {				// Top level screen
				postMessage(12, "01");
				postMessage(13, state.screenModes[0]);
				postMessage(14, "000010000100001");
		        // The loop runs exactly once and posts only menuRows[0], matching the "01" row
		        // count.
		        for (int rowsOffset = 0; rowsOffset <= 0; rowsOffset++) {
					postMessage(15, state.menuRows[0]);
		        }
			}
			else if (1 == state.screen && state.musicBrowse) {		// Second level, music branch
				postMessage(12, "02");
				postMessage(13, state.screenModes[1]);
				postMessage(14, "000010000200002");
		        for (int rowsOffset = 0; rowsOffset < 2; rowsOffset++) {
					postMessage(15, state.musicRows[rowsOffset]);
		        }
			}
			else if (1 == state.screen) {				// Second level, other branch
				postMessage(12, "02");
				postMessage(13, "0011010\"\"");
				postMessage(14, "000010000200002");
				postMessage(15, "01000\"not available in demo mode\""); 
				postMessage(15, "02000\"\"");
			}
			else if (2 == state.screen) {						// Third level
				postMessage(12, state.ffRowCount);
				postMessage(13, state.screenModes[3]);
				postMessage(14, state.ffFormat);
		        for (int rowsOffset = 0; rowsOffset < 8; rowsOffset++) {
					postMessage(15, state.ffRows[rowsOffset]);
		        }
			}
			else if (3 == state.screen) {						// User is on special screen
				sendDisplayText();
			}
		}
		else if (2 == mode) {				// GAS, GFS
			if (0 == state.screen) {				// Top level screen
				postMessage(12, "02");
				postMessage(13, state.screenModes[0]);
				postMessage(14, "000010000200002");
		        for (int rowsOffset = 0; rowsOffset < 2; rowsOffset++) {
					postMessage(15, state.menuRows[rowsOffset]);   
		        }
			}
			else if (1 == state.screen && state.musicBrowse) {		// Second level, music branch
				postMessage(12, "02");
				postMessage(13, state.screenModes[1]);
				postMessage(14, "000010000200002");
		        for (int rowsOffset = 0; rowsOffset < 2; rowsOffset++) {
					postMessage(15, state.musicRows[rowsOffset]);
		        }
			}
			else if (1 == state.screen) {				// Second level, other branch
				postMessage(12, "04");
				postMessage(13, state.screenModes[2]);
				postMessage(14, "000010000400004");
		        for (int rowsOffset = 0; rowsOffset < 4; rowsOffset++) {
					postMessage(15, state.trackRows[rowsOffset]);
		        }
			}
			else if (2 == state.screen) {						// Third level
				postMessage(12, state.ffRowCount);

				postMessage(13, state.screenModes[3]);
				postMessage(14, state.ffFormat);
		        for (int i = 0; i < 8; i++) {
					postMessage(15, state.ffRows[i]);
		        }
			}
			else if (3 == state.screen) {						// User is on special screen
				sendDisplayText();
			}
		}
	}
	
	/**
	 * The chosen option is offset plus entry number. For example, "3GGI" sets the offset to 2, and
	 * "2GFI" then selects option 4. The screen is incremented before sendDisplayUpdate so that the
	 * new level is drawn, and entryOffset is reset only afterwards.
	 */
	private void advanceTrackEntry(int entryNum, int mode) {
		int selectedOption = state.entryOffset + entryNum;  // Entry number user selected
		
		// Selections on the special screen are ignored.
		if (3 == state.screen) {
			// GUI is on special screen
		} else if (0 == state.screen) {
			// Only options 1 and 2 exist at the top; any other number leaves the screen unchanged
			// and posts nothing.
			if (1 == selectedOption) {
				++state.screen;						// Advance screen key
				state.musicBrowse = true;
				sendDisplayUpdate(mode);
				state.entryOffset = 0;					// Reset track entry index
			} else if (2 == selectedOption) {
				++state.screen;
				state.musicBrowse = false;
				sendDisplayUpdate(mode);
				state.entryOffset = 0;					// Reset track entry index
			}
		} else if (1 == state.screen) {
			if (state.musicBrowse) {
				if (1 == selectedOption || 2 == selectedOption) {
					++state.screen;
					sendDisplayUpdate(mode);
					state.entryOffset = 0;				// Reset track item index
				}
			} else {
				// The non-music branch accepts the four options of its four-row list.
				if (1 == selectedOption || 2 == selectedOption || 
						3 == selectedOption || 4 == selectedOption) {
					++state.screen;
					sendDisplayUpdate(mode);
					state.entryOffset = 0;				// Reset track item index
				}
			}
		} else if (2 == state.screen) {
			// Any option on the third level becomes the track and opens the special screen with a
			// fresh countdown. entryOffset is not reset on this path.
			++state.screen;
			state.track = selectedOption;					// Selected track number
			timer = new CountdownThread(this);
			timer.start();
			sendDisplayUpdate(mode);
		}
	}
	/**
	 * Does nothing while displayMode is 3, which scheduleMode(true) sets. Otherwise it sets 4 or 5
	 * and redraws; KOF later turns 4 or 5 back into 2.
	 */
	private void setModeFlag(boolean timeOff) {
		if (state.displayMode != 3) {
			if (timeOff) {
				state.displayMode = 4;
			} else {
				state.displayMode = 5;
			}
			sendDisplayText();
		}
	}
	private void setTrackIndex(int index) {
		// Converts the 1-based index from a GG* command into an offset, so index 1 gives offset 0.
		state.entryOffset = index - 1;
	}
/*************************************************************************
Section: Operational Methods
**************************************************************************/
	private void retryCommand(int mode) {
		// Waits 300 ms on this thread before stepping back. An interruption only shortens the
		// wait.
		try {
		        Thread.sleep(300);
		} catch (InterruptedException e) {
	        }

	// On the top screen there is nothing to go back to, so no reply is posted.
	if (0 != state.screen) {
			// Leaving the special screen stops and drops the countdown and returns displayMode to
			// 2 before the third level is redrawn.
			if (3 == state.screen) {
				if (null != timer) {
					timer.cancel();
				}
				timer = null;
				--state.screen;
				state.displayMode = 2;
				sendDisplayUpdate(mode);
				state.entryOffset = 0;						// Reset track item index
			} else {
				--state.screen;
				sendDisplayUpdate(mode);
				state.entryOffset = 0;						// Reset track item index
			}
		}
	}
	/*********************************************************************
	 * Name: restartCommand ()
	 * Type: Method
	 * Description: 	Stops the timer and goes back one screen.
	 * Param: int mode ( Graphic Assist mode)
	 *********************************************************************/
	private void restartCommand(int mode) {
		// Unlike retryCommand, this clears the timer on any screen, so retryCommand's own screen-3
		// branch then finds it null.
		if (null != timer) {
			timer.cancel();
		}
		timer = null;
		retryCommand(mode);
	}
	
	/*********************************************************************
	 * Name: scheduleMode ()
	 * Type: Method
	 * Description: 	Waits 200 milliseconds before bringing up 
	 * 					special screen.
	 * Param: boolean timeOut
	 *********************************************************************/
	private void scheduleMode(boolean timeOut) {
		try {
		        Thread.sleep(200);
		} catch (InterruptedException e) {
	        }
		// Mode 3 blocks later setModeFlag changes until another command moves displayMode away
		// from 3.
		if (timeOut) {
			state.displayMode = 3;
		} else {
			state.displayMode = 2;
		}
		sendDisplayText();
	}
	
	
	/*********************************************************************
	 * Name: stepMode ()
	 * Type: Method
	 * Description: 	Change current Song number
	 * Param: boolean = true; next mode
	 * 		  boolean = false; previous mode
	 *********************************************************************/
	private void stepMode(boolean up) {
		if (up) {
			// Wraps within 1..8: 8 steps up to 1, and 1 steps down to 8.
			if (state.track != 8) {
				++state.track;
			} else {
				state.track = 1;
			}
		} else {
			if (state.track != 1) {
				--state.track;
			} else {
				state.track = 8;
			}
		}
	}
	
	/*********************************************************************
	 * Name: shutdown ()
	 * Type: Method
	 * Description: 	Stops the timer and quits the handler's looper
	 *********************************************************************/
	public final void shutdown() {
		// The timer field is not cleared here, only cancelled.
		if (null != timer) {
			timer.cancel();
		}
		
		// Before run() has created the handler there is no looper to quit, so only the timer is
		// stopped.
		if (null != handler) {
			handler.getLooper().quit();
		}		
	}
	
/*************************************************************************
Section: Input Controls
**************************************************************************/
	
	/*********************************************************************
	 * Name: handleCommand ()
	 * Type: Method
	 * Description: 	Handles a received command string and posts the
	 * 					simulated replies.
	 * Param: String command, the command received
	 *********************************************************************/
	public final void handleCommand(String command) {
		// The chain is first-match. Query forms starting with "?" are tested before the contains()
		// tests of the set forms, and longer prefixes come first: "?PQ" before "?P", and
		// "?VTA"/"?VST" before "?VT". Reordering branches changes which handler a string reaches.
		currentCommand = command;
		final String message = currentCommand;
	
        if (null != state) {           
     
				/****************************************************
				 * PF, PO, ?PQ, ?P 
				 ****************************************************/
				if (message.startsWith("PF")) {
						sendMainPlayState(false);
				} else if (message.startsWith("PO")) {
						sendMainPlayState(true);
				} else if (message.startsWith("?PQ")) {
						sendRepeatMode();
				} else if (message.startsWith("?P")) {
						// Catches every remaining "?P" string, because "?PQ" was already taken
						// above.
						sendMainMuteState();
				} 
				
				
				/****************************************************
				 * APF, APO, BPF, BPO 
				 ****************************************************/
				
				else if (message.startsWith("APF")) {
						sendPlayState(false, 2);
				} else if (message.startsWith("APO")) {
						sendPlayState(true, 2);
				} else if (message.startsWith("BPF")) {
						sendPlayState(false, 3);
				} else if (message.startsWith("BPO")) {
						sendPlayState(true, 3);
				} else if (message.startsWith("?AP")) {
						sendTrackSlot(2);
				} else if (message.startsWith("?BP")) {
						sendTrackSlot(3);
				}
				
				
				/****************************************************
				 * VD, VU, ?V 
				 ****************************************************/
				
				else if (message.startsWith("VD")){	
						adjustMainVolume(false);
				}else if (message.startsWith("VU")){
						adjustMainVolume(true);
				}else if (message.equalsIgnoreCase("?V")){
						sendMainVolume();
				} 
				
				/****************************************************
				 * ZV, YV
				 ****************************************************/
				
				else if (message.startsWith("ZD")){	
						adjustVolume(false, 2);
				}else if (message.startsWith("ZU")){
						adjustVolume(true, 2);
				} else if (message.startsWith("YD")){	
						adjustVolume(false, 3);
				}else if (message.startsWith("YU")){
						adjustVolume(true, 3);
				} else if (message.startsWith("?ZV")) {
						sendVolumeLevel(2);
				} else if (message.startsWith("?YV")) {
						sendVolumeLevel(3);
				}
				
				/****************************************************
				 * MU, Z2MU, Z3MU
				 ****************************************************/
				
				else if (message.startsWith("MF")) {
						setMainMute(false);
				} else if (message.startsWith("MO")) {
						setMainMute(true);	
				}  else if (message.startsWith("?M")) {
						sendMainMute();
				} else if (message.startsWith("Z2MF")) {
						setMute(false, 2);		
				} else if (message.startsWith("Z2MO")) {
						setMute(true, 2);
				} else if (message.startsWith("Z3MF")) {
						setMute(false, 3);		
				} else if (message.startsWith("Z3MO")) {
						setMute(true, 3);
				} else if (message.startsWith("?Z2M")) {
						sendMuteState(2);
				} else if (message.startsWith("?Z3M")) {
						sendMuteState(3);
				}
				/****************************************************
				 * F, FN, ZS, ZT
				 ****************************************************/
				
				else if (message.startsWith("?F")) {
						sendGear();
				} else if (message.startsWith("?ZS")) {
						sendGearFor(2);
				} else if (message.startsWith("?ZT")) {
						sendGearFor(3);
				} else if (message.contains("FN")) {					// Main zone value
						int mode = parseIntOrMinus1(message.substring(0, 2));
						if (-1 != mode) {
							setGear(mode);
						}
				} else if (message.contains("ZS")) {
						int gear = parseIntOrMinus1( message.substring(0, 2) );
						if (gear != -1) {
							dispatchSlot(gear, 2);
						}
				} else if (message.contains("ZT")) {
						int gear = parseIntOrMinus1( message.substring(0, 2) );
						if (gear != -1) {
							dispatchSlot(gear, 3);
						}
				}
				/****************************************************
				 * RGF, RGH, RGI
				 ****************************************************/
				else if (message.startsWith("?RGF")) {
						sendFunctionName(1);
				} else if (message.startsWith("?RGH")) {
						sendFunctionName(2);
				} else if (message.startsWith("?RGI")) {
						sendFunctionName(3);
				}
				
				
				/****************************************************
				 * RGB
				 ****************************************************/
				
				else if (message.startsWith("?RGB")) {						
						// The row number follows the four-character prefix, so "?RGB3" asks for
						// row 3.
						int lineNumber = parseIntOrMinus1( message.substring(4) );
						if (lineNumber != -1) {
							sendTextField(lineNumber);		
						}
						
				} else if (message.startsWith("0RGB")) {
						// Restores a row from its default and prefixes cursor digit 0. lineNumber
						// must be a key in sourceLabels.
						int lineNumber = parseIntOrMinus1( message.substring(4) );
						if (lineNumber != -1 && state.sourceLabelsPrefixed != null && state.sourceLabels != null) {
								String entry = (String) state.sourceLabels.get(lineNumber);
								entry = Integer.toString(0) + entry;
								state.sourceLabelsPrefixed.put(lineNumber, entry);
								sendTextField(lineNumber);
						}
				}  else if (message.contains("1RGB")) {
						// The text comes before the marker and the row after it: "Hello1RGB2"
						// stores "1Hello" for row 2. A row number that does not parse leaves the
						// map unchanged.
						int startIndex = message.indexOf("1RGB");					// Find start of RGB packet suffix
						String text = message.substring(0, startIndex);
						int lineNumber = parseIntOrMinus1( message.substring(startIndex + 4) );
						if (lineNumber != -1 && state.sourceLabelsPrefixed != null) {
								String entry = Integer.toString(1) + text;
								state.sourceLabelsPrefixed.put(lineNumber, entry);
								sendTextField(lineNumber);
						}
				} 
				
				/****************************************************
				 * SSC
				 ****************************************************/
				
				else if (message.startsWith("?SSC")) {
						// Expects at least four digits after "?SSC": "?SSC0102" asks for source
						// type 1, position 2.
						String sscText = message.substring(4);
						int sourceType = parseIntOrMinus1(sscText.substring(0, 2));
						int text = parseIntOrMinus1(sscText.substring(2, 4));
						if (-1 != sourceType && -1 != text) {
							sendTextChar(sourceType, text);
						}
				} else if (message.contains("SSC")) {
						// Needs exactly six digits before "SSC": type, position and a digit value.
						// "010305SSC" writes 5 at position 3 of type 1's code. Position 0 replaces
						// the first character. Position 3 keeps characters 0–2 and appends,
						// dropping anything after. Other positions splice in place. The value is
						// inserted as its decimal text, so 12 inserts two characters.
						int endIndex = message.indexOf("SSC");		
						String data = message.substring(0, endIndex);
						if (6 == data.length() ) {
								int sourceType = parseIntOrMinus1(data.substring(0, 2));
								int zone = parseIntOrMinus1(data.substring(2, 4));
								int character = parseIntOrMinus1(data.substring(4, 6));
								if ((character != -1) && (zone != -1) && (sourceType != -1) && state.sourceStatusCodes != null) {
										String text = (String) state.sourceStatusCodes.get(sourceType);
										String newText;
										if (0 == zone || 3 == zone) {
												if (0 == zone) {
													newText = character + text.substring(zone + 1);
												} else {
													newText = text.substring(0, zone) + character;
												}
										} else {
												newText = text.substring(0, zone) + character + text.substring(zone + 1);
										}
										state.sourceStatusCodes.put(sourceType, newText);
										// Re-reads the position just written, so the reply
										// reflects the stored code.
										sendTextChar(sourceType, zone);
								}
						}
				}
				/****************************************************
				 * L, SR
				 ****************************************************/
				
				
				else if (message.startsWith("?L")) {
						sendSourceIcon();
				}  
				else if (message.contains("SR")) {
						// The source number is the first four characters: "0005SR" selects 5.
						// Fewer than four digits make the parse fail, and the command is ignored.
						int source = parseIntOrMinus1( message.substring(0, 4) );
						if (source != -1) {
							// Stored before the icon step so that sendSourceIcon maps the new
							// source.
							state.payloadLength = source;
							
							
							
							// These sources step through a range of icons
							if (5 == source ||
									10 == source ||
									100 == source ||
									50 == source) {
								if (5 == source) {
										if (state.iradioIcon == 1040) {
												state.iradioIcon = 1281;
										}
										else if (state.iradioIcon == 1296) {
											state.iradioIcon = 1537;
										}
										else if (state.iradioIcon == 1549) {
											state.iradioIcon = 1793;
										}
										else if (state.iradioIcon == 1805) {
											state.iradioIcon = 2177;
										}
										else if(state.iradioIcon == 2177){
											state.iradioIcon = 1025;
										}
										else {
											++state.iradioIcon;
										}
									
								} else if (10 == source) {
										if (state.siriusIcon == 278) {
											state.siriusIcon = 4353;
										}
										else if (state.siriusIcon == 4364) {
											state.siriusIcon = 257;
										}
										else {
											++state.siriusIcon;
										}
								
								}  else if (50 == source) {
										if (state.radikoIcon == 790) {
											state.radikoIcon = 4865;
										}
										else if (state.radikoIcon == 4895) {
											state.radikoIcon = 769;
										}
										else {
											++state.radikoIcon;
										}  
								}  else if (100 == source) {
										if (state.ipodIcon != 529) {
											++state.ipodIcon;
										}
										else if (state.ipodIcon == 529) {
											state.ipodIcon = 513;
										}
								
								
								} 
							}

						sendSourceIcon();
						}									
				} 

				
				
				/****************************************************
				 * VT, VTA, VST
				 ****************************************************/
				
				else if (message.startsWith("?VTA")) {
						sendTrackOffset(18);
				}else if (message.startsWith("?VST")) {
					sendTrackOffset(19);
				}else if (message.startsWith("?VT")) {
						// Characters 1–3 form the code: "?VTC" reads "VTC", which is slot 1.
						int source = parseVtCode(message.substring(1, 4));
						sendSourceIndex(source);
				}  
				else if (message.contains("VT")) {
						// The number before "VT" is the value and the three characters from "VT"
						// are the code. "12VTC" stores 12 in slot 1. At least one character must
						// follow "VT".
						int lastIndex = message.indexOf("VT");			// Find start of VT packet suffix
						String sourceType = message.substring(lastIndex, lastIndex + 3);
						int parsedChannel = parseIntOrMinus1( message.substring(0, lastIndex) );
						if (-1 != parsedChannel) {
							int source = parseVtCode(sourceType);
							state.vtValues[source] = parsedChannel;
							sendSourceIndex(source);
						}		
				}
					 
					
					/****************************************************
					 * SSA
					 ****************************************************/

				else if (message.startsWith("?SSA")) {
						sendShuffleMode();									
			
				}   
				
				/****************************************************
				 * PQ
				 ****************************************************/

					else if (message.contains("PQ")) {
						// Only a single leading digit is read: "2PQ" sets 2. "?PQ" was handled
						// above.
						int cmdIndex = parseIntOrMinus1( message.substring(0, 1) );
						if ( -1 != cmdIndex ) {
							state.status.width = cmdIndex;
						sendRepeatMode();		
						}
			
				}   
				
					 
					
					/****************************************************
					 * SSA
					 ****************************************************/
				else if (message.contains("SSA")) {
						// A single leading digit, as in "1SSA", sets the shuffle value that ?SSA
						// reports.
						int result = parseIntOrMinus1(message.substring(0, 1));
						if (-1 != result) {
							state.status.height = result;
						sendShuffleMode();
						}											
					} 
				
				
					 
				/****************************************************
				 * IS, VSB, VHT, ATA, ATE, VDP
				 ****************************************************/
				
				 else if (message.startsWith("?IS")) {
						// Query indices run IS 0, VSB 1, VHT 2, ATA 3, ATE 4, VDP 5. The set forms
						// below use the same mapping.
						sendInputState(0);
				}  else if (message.startsWith("?VSB")) {
						sendInputState(1);
				} else if (message.startsWith("?VHT")) {
						sendInputState(2);
				} else if (message.startsWith("?ATA")) {
						sendInputState(3);
				} else if (message.startsWith("?ATE")) {
						sendInputState(4);
				} else if (message.startsWith("?VDP")) {
						sendInputState(5);
				}else if (message.contains("IS")) {
						// The number before the code is the value, so "99ATE" steps source 4 up.
						int value = parseIntOrMinus1( message.substring( 0, message.indexOf("IS") ) );
						if (value != -1) {
							setInputValue(0, value);
						}
				} else if (message.contains("VSB")) {
						int value = parseIntOrMinus1( message.substring( 0, message.indexOf("VSB") ) );
						if (value != -1) {
							setInputValue(1, value);
						}
				} else if (message.contains("VHT")) {
						int value = parseIntOrMinus1(message.substring(0, message.indexOf("VHT")));
						if (-1 != value) {
							setInputValue(2, value);
						}
				} else if (message.contains("ATA")) {
						int value = parseIntOrMinus1(message.substring(0, message.indexOf("ATA")));
						if (value != -1) {
							setInputValue(3, value);
						}
				} else if (message.contains("ATE")) {
						int value = parseIntOrMinus1(message.substring(0, message.indexOf("ATE")));
						if (value != -1) {
							setInputValue(4, value);
						}
				} else if (message.contains("VDP")) {
					
						int value = parseIntOrMinus1(message.substring(0, message.indexOf("VDP")));
						if (-1 != value){
							setInputValue(5, value);
						}
				} 
					
				else if (message.startsWith("?TQ")) {
						// Replies under tag 25 with the stored key and value, or an empty KeyValue
						// when no track info exists.
						sendTrackInfo();
					
				} 

				/****************************************************
				 * PR
				 ****************************************************/

				else if (message.contains("PR")) {
						// "TitlePR" stores "Title" as the key. A reply is still posted when
						// trackInfo is null, without storing anything.
						int lastIndex = message.indexOf("PR");			// Find start of PR packet suffix
							String text = message.substring(0, lastIndex);
							if (null != state.trackInfo) {
									state.trackInfo.key = text;
							}
							sendTrackInfo();		
				} 
					   
								/****************************************************
								 * ATB
								 ****************************************************/

								else if (message.startsWith("?ATB")) {
										// The stored stream string is posted under tag 37. The set
										// form below only stores and sends no reply.
										postMessage(37, state.streamData);
								} else if (message.contains("ATB")) {
										int lastIndex = message.indexOf("ATB");		// Find start of ATB packet suffix
										String streamData = message.substring(0, lastIndex);
										state.streamData = streamData;							// Update state
								}
				
				
									/****************************************************
									 * ILV
									 ****************************************************/

								else if (message.startsWith("?ILV")) {
									// The list text goes out under tag 35. The set form stores the
									// text before the marker and then echoes it.
									sendListText();
								} else if (message.contains("ILV")) {
										int startIndex = message.indexOf("ILV");		// Find start of ILV packet suffix
										String data = message.substring(0, startIndex);
										state.listText = data;
										sendListText();
								}
									
												/****************************************************
												 * RGC
												 ****************************************************/

												else if (message.startsWith("?RGC")) {
														TextInfo result = new TextInfo();				// Cursor style query result
														// Reply tag 26.
														result.text = state.capabilityMask;
														postMessage(26, result);
												}
												
													/****************************************************
													* AST
													****************************************************/
													
													else if (message.startsWith("?AST")) {
													
														// The status code goes out under tag 27.
														Payload streamResult = new Payload();
														streamResult.data = state.statusCode;
														postMessage(27, streamResult);
												
													}
				/****************************************************
				 * GAI, GAH, GAS, GFI, GFH, GFS, GGI, GGH, GGS
				 ****************************************************/

				else if (message.startsWith("?GAI")) {
					// The three queries map to display modes 0, 1 and 2 of sendDisplayUpdate.
					sendDisplayUpdate(0);
				}
				else if (message.startsWith("?GAH")) {
					sendDisplayUpdate(1);
				}
				
				else if (message.startsWith("?GAS")) {
				
					sendDisplayUpdate(2);
				} 
				
				else if (message.contains("GFI")) {							// Entry selected
					
						// The entry number precedes the code: "3GFI" selects entry 3 in mode 0.
						int advanceTo = parseIntOrMinus1( message.substring( 0, message.indexOf("GFI") ) );
						if (-1 != advanceTo) {
							advanceTrackEntry(advanceTo, 0);
						}
				} else if (message.contains("GFH")) {							// Entry selected
					
						int advanceTo = parseIntOrMinus1( message.substring( 0, message.indexOf("GFH") ) );
						if (-1 != advanceTo) {
							advanceTrackEntry(advanceTo, 1);
						}
				} else if (message.contains("GFS")) {							// Entry selected
					
						int advanceTo = parseIntOrMinus1( message.substring( 0, message.indexOf("GFS") ) );
						if (-1 != advanceTo) {
							advanceTrackEntry(advanceTo, 2);
						}
				} else if (message.contains("GGI")) {							// Entry offset
						// Only moves the offset used by the next GF* selection; no reply is
						// posted.
						int indexFromMenu = parseIntOrMinus1( message.substring( 0, message.indexOf("GGI") ) );
						if (-1 != indexFromMenu) {
							setTrackIndex(indexFromMenu);
						}
				} else if (message.contains("GGH")) {							// Entry offset
						int indexFromMenu = parseIntOrMinus1( message.substring( 0, message.indexOf("GGH") ) );
						if (-1 != indexFromMenu) {
							setTrackIndex(indexFromMenu);
						}
				} else if (message.contains("GGS")) {							// Entry offset
						int indexFromMenu = parseIntOrMinus1( message.substring( 0, message.indexOf("GGS") ) );
						if (-1 != indexFromMenu) {
							setTrackIndex(indexFromMenu);
						}
				}
				else if( message.startsWith("18IP") )
				{
					// These fixed codes step back one screen after the 300 ms wait. They redraw in
					// display mode 0, 1, 2 and 1 respectively.
					retryCommand(0);		
				}
				
				else if( message.startsWith("31NW") )
				{
					retryCommand(1);		
				}
				
				else if( message.startsWith("22SI") )
				{
					retryCommand(2);		
				}
				else if( message.startsWith("30NW") )
				{
					retryCommand(1);		
				}
				else if( message.startsWith("01IP") )
				{
					// These open the special screen after 200 ms. Codes ending "1" set displayMode
					// 3 and those ending "0" set 2.
					scheduleMode(true);				
				}
				
				else if( message.startsWith("00IP") )
				{
					scheduleMode(false);
				}
				
				else if ( message.startsWith("11NW") )
				{
					scheduleMode(true);
					
				}
				else if ( message.startsWith("10NW") )
				{
					scheduleMode(false);
					
				}
				
				else if( message.startsWith("06IP") )
				{
					// 06IP selects displayMode 4 and 05IP selects 5, unless the mode is locked at
					// 3.
					setModeFlag(true);			
				}
				else if( message.startsWith ("05IP") )
				{
					setModeFlag(false);			
				} 

				else if( message.startsWith("02IP") )
				{
					// Like the step-back codes, but the countdown is always dropped first.
					restartCommand(0);
				}
				else if( message.startsWith("20NW") )
				{
					restartCommand(1);
				}
				else if( message.startsWith("03IP") || message.startsWith ("12NW") ) // Previous track
				{
					// The old countdown is cancelled before being replaced, so only one runs at a
					// time. The track then steps and the special screen is redrawn.
					if (null != timer) {
							timer.cancel();
					}
					timer = new CountdownThread(this);
					timer.start();
					stepMode(false);
					sendDisplayText();
				}
				else if ( message.startsWith("04IP") || message.startsWith ("13NW") ) // Next track
				{
					if (null != timer) {
					      timer.cancel();
					}
					timer = new CountdownThread(this);
					timer.start();
					stepMode(true);
					sendDisplayText();
				}
			
				
				else if( message.startsWith("KOF") )
				{
					// Only modes 4 and 5 fall back to 2, and nothing is posted, so the change
					// shows on the next redraw.
					if( state.displayMode == 4 || state.displayMode == 5 )
					{
						state.displayMode = 2;	
					}
				}
				else if( message.startsWith("Timer") )
				{
					// Restarts the countdown, steps to the next track, resets displayMode to 2 and
					// redraws the special screen.
					if( null != timer )
					{
						timer.cancel(); //Re-set Timer
					}
					timer = new CountdownThread(this);
					timer.start();
	
					stepMode(true);
					state.displayMode = 2;
					sendDisplayText();
				}
					else if( message.startsWith("NoTime") )
				{		
					// Restarts the countdown without changing the track. It then redraws through
					// sendDisplayUpdate(0), which shows the special screen only while state.screen
					// is 3.
					if( null != timer )
					{
						timer.cancel();
					}
					timer = null;
					timer = new CountdownThread(this);
					timer.start(); //Re-start timer
	
					state.displayMode = 2;
					sendDisplayUpdate(0);
				}
					else if( message.startsWith("CLOSETIMER") ) // Close out special screen
				{
					// Returns navigation to the top with no reply. Clearing introShown makes the
					// next display update wait its two seconds again.
					if( null != timer )
					{
						timer.cancel(); //Re-set Timer
					}
					timer = null;
					state.screen = 0;
					state.displayMode = 2;
					state.entryOffset = 0;
					introShown = false;
				}
			}
	    	
      }

	@Override
	public final void run() {
		// State is created on this thread before the looper starts, and handleCommand skips all
		// work until it is set.
		state = new DeviceConfig();	
		Looper.prepare();
		// Until this line runs, handler is null, and shutdown() then skips quitting the looper.
		handler = new ReceiveHandler(this, Looper.myLooper());
		Looper.loop();		
	}
    
    
    
	/**
	 * Reads one character of the stored code, which must be a digit. Code "1234" at position 2
	 * gives 3. The reply under tag 34 carries type, position and digit; a non-digit character
	 * posts nothing.
	 */
	private void sendTextChar(int sourceType, int zone) {
		if (null != state.sourceStatusCodes) {
				String text = (String) state.sourceStatusCodes.get(sourceType);
				text = text.substring(zone, zone + 1);
				int character;
				character = parseIntOrMinus1(text);						// Parse result
				if (character != -1) {
						Parameter result = new Parameter();
						result.value = sourceType;
						result.secondValue = zone;						// Character position
						result.thirdValue = character;
						postMessage(34, result);
				}
		}
	}

	/**
	 * Calls the listener synchronously on the calling thread. The tag tells the receiver which
	 * payload class to expect.
	 */
	private void postMessage(int tag, Object data)
	{
		if (sink != null)
		sink.onResponse(tag, data);
	}
	private void sendTrackInfo() {
		KeyValue result = new KeyValue();
		if (null != state.trackInfo) {
				result.key = state.trackInfo.key;
				result.value = state.trackInfo.value;
		}
		postMessage(25, result);		
	}
	private void sendListText() {
		postMessage(35, state.listText);
	}
	
	/**
	 * Returns -1 for any non-numeric text. A literal "-1" therefore reads as failure too, and
	 * every caller skips its work for it.
	 */
	private static int parseIntOrMinus1(String text) {
		int result = -1;
		try {
				result = Integer.parseInt(text);
		} catch (NumberFormatException e) {
		}
		return result;
	}

    
}
