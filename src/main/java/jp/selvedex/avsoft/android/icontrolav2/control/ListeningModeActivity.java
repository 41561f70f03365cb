/*
 * Shows and changes the listening mode of an AV receiver through the shared AvrController, on
 * three pages picked by a top tab group: a four-button page, a twenty-button page, and a page
 * whose four buttons each have a label and indicator. Taps on any mode button go through onClick
 * to updateStereoModes, updateDtsModes or updatePcmModes with type 0, which only send a mode code.
 * Receiver reports arrive in onMessage and re-enter the same methods with any other type, which
 * check the matching button and write a name to infoText. The static listeningMode picks both the
 * visible page and the method that handles clicks and reports. getSignalName refines the shown
 * name using signalId and specialSignalDisabled, which payload and status messages set.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.Dimensions;
import jp.selvedex.avsoft.android.icontrolav2.connection.Payload;
import jp.selvedex.avsoft.android.icontrolav2.connection.SourceInfo;
import jp.selvedex.avsoft.android.icontrolav2.connection.TextInfo;

public class ListeningModeActivity extends BaseActivity {
	
    /**
     * Static, so it is shared by every instance and a reopened screen starts on the last page: 0
     * is the first page, 1 the second, 2 the third. The starting 4 matches none of these, so
     * switchModeView shows the first page, while onClick and the SourceInfo case route to
     * updatePcmModes until a tab sets a real value.
     */
    static int listeningMode = 4;
	
	private RadioGroup modeGroup;
    private ScrollView firstModeScroll;
    private ScrollView secondModeScroll;
    private ScrollView thirdModeScroll;
    
    /**
     * Package-private so the static onModeGroupChecked can reach them through the activity it is
     * given.
     */
    RadioGroup stereoGroup;
    RadioGroup dtsGroup;
    RadioGroup pcmGroup;
	
	private TextView firstLabel;
	private View firstIndicator;
	private TextView pcmLabel;
	private View pcmIndicator;
	private TextView dolbyLabel;
	private View dolbyIndicator;
	private TextView dtsHdLabel;
	private View dtsHdIndicator;
	
	/**
	 * Assigned from AvrController.getInstance in onCreate; every send and query on this screen
	 * goes through it.
	 */
	AvrController controller;
	/**
	 * Stays null until near the end of onCreate, and all three update methods return at once while
	 * it is null, so any click or report before then is dropped.
	 */
	private TextView infoText = null;

	/**
	 * Last button id confirmed for each page by a receiver report. 0 means no report yet; -1 comes
	 * from getCheckedRadioButtonId after the group was cleared. Taps put these ids back, so a
	 * check only changes when the receiver reports.
	 */
	int stereoCheckedId = 0;

	int dtsCheckedId = 0;
	
	int pcmCheckedId = 0;
	
    /**
     * Shown or hidden together by the status text's character at index 5; optionButton is the
     * fourth button of the third page.
     */
    private RadioButton optionButton = null;
    private LinearLayout optionLayout = null;
    private View optionView = null;
	
	/**
	 * 0 for the normal three-page layout, 1 after a size report of height 2 reduces the screen to
	 * the second page only.
	 */
	private int screenState = 0;
	
	/**
	 * Set once a status text has '0' at index 13; nothing here sets it back, and while it is set
	 * getSignalName returns no name for code 0x504.
	 */
	private boolean specialSignalDisabled = false;
	/**
	 * The position of a code in this array is its column in signalNames, so every row there must
	 * have one entry per element here.
	 */
	private int signalIds[] = {0x10C, 0x1104, 0x1108, 0x405, 0x505, 0x605, 0x701, 0x705, 0x410, 0x504, 0x510, 0x60D, 0x70D};
	/**
	 * Row of signalNames, parsed from the first two characters of a payload message; the table has
	 * rows 0 to 25, and getSignalName returns null for any value outside them.
	 */
	private int signalId = 0;
	// Display names indexed by [signalId][position of the check id in signalIds]
	private String[][] signalNames = {
			{"STEREO",    "",            "",        "",        "",        "",        "ANALOG DIRECT",  "", "",  "",  "",            "",               ""             },
			{"STEREO",    "",            "",        "",        "",        "",        "ANALOG DIRECT",  "", "",  "",  "",            "",               ""             },
			{"STEREO",    "",            "",        "",        "",        "",        "ANALOG DIRECT",  "", "",  "",  "",            "",               ""             },
			{"PCM",       "",            "",        "",        "",        "",        "PCM DIRECT",     "", "",  "",  "",            "",               ""             },
			{"PCM",       "Neo:6",       "PCM",     "PCM",     "PCM",     "PCM",     "PCM DIRECT",     "PCM DIRECT", "Neo:X",  "",  "Neo:X",            "Neo:X",               "Neo:X"             },
			{"DOLBY DIGITAL",           "Neo:6",       "DOLBY DIGITAL",     "DOLBY DIGITAL",     "DOLBY DIGITAL",     "DOLBY DIGITAL",    "STEREO",    "DOLBY DIGITAL", "Neo:X",  "",  "Neo:X",            "Neo:X",               "Neo:X"             },
			{"DTS",       "DTS +Neo:6",  "DTS",     "DTS",     "DTS",     "DTS",     "STEREO",  "DTS",            "DTS+Neo:X",      "DTS",   "DTS+Neo:X",                   "DTS+Neo:X",                 "DTS+Neo:X"},
			{"",       "",  "DTS",     "DTS",     "DTS",     "DTS",     "",  "DTS",            "DTS+Neo:X",      "DTS",   "DTS+Neo:X",                   "DTS+Neo:X",                 "DTS+Neo:X"},
			{"",       "",  "DTS",     "DTS",     "DTS",     "DTS",     "",  "DTS",            "DTS+Neo:X",      "DTS",   "DTS+Neo:X",                   "DTS+Neo:X",                 "DTS+Neo:X"},
			{"DTS",    "DTS +Neo:6",  "DTS",     "DTS",     "DTS",     "DTS",     "STEREO",  "DTS",            "DTS+Neo:X",      "DTS",   "DTS+Neo:X",                   "DTS+Neo:X",                 "DTS+Neo:X"},
			{"",       "",  "DTS",     "DTS",     "DTS",     "DTS",     "",  "DTS",            "DTS+Neo:X",      "DTS",   "DTS+Neo:X",                   "DTS+Neo:X",                 "DTS+Neo:X"},
			{"",       "",  "DTS",     "DTS",     "DTS",     "DTS",     "",  "DTS",            "",               "DTS",   "",                            "",                          ""             },
			{"MPEG-2 AAC", "Neo:6","MPEG-2 AAC","MPEG-2 AAC","MPEG-2 AAC","MPEG-2 AAC","STEREO", "MPEG-2 AAC",   "Neo:X", "", "Neo:X", "Neo:X", "Neo:X" },
            {"WMA9 PRO","","WMA9 PRO","WMA9 PRO","WMA9 PRO","WMA9 PRO","STEREO",   "WMA9 PRO","","","","",""},
            {"SACD",       "Neo:6",       "SACD",     "SACD",     "SACD",     "SACD",    "STEREO",    "SACD",  "Neo:X",  "","Neo:X","Neo:X","Neo:X"    },
            {"" ,          "",            "",        "",        "",        "",        "",               "", "",  "",  "",            "",               ""             },
            {"DOLBY DIGITAL PLUS",      "Neo:6",       "DOLBY DIGITAL PLUS",     "DOLBY DIGITAL PLUS",     "DOLBY DIGITAL PLUS",     "DOLBY DIGITAL PLUS",    "STEREO",    "DOLBY DIGITAL PLUS", "Neo:X",  "",  "Neo:X",            "Neo:X",               "Neo:X"             },
            {"DOLBY TrueHD",            "Neo:6",       "DOLBY TrueHD",           "DOLBY TrueHD",           "DOLBY TrueHD",           "DOLBY TrueHD",          "STEREO",    "DOLBY TrueHD", "Neo:X",  "",  "Neo:X",            "Neo:X",               "Neo:X"             },
            {"DTS Express",             "DTS +Neo:6",  "DTS Express",     "DTS Express",     "DTS Express",     "DTS Express",     "STEREO",  "DTS Express",  "Neo:X",  "",  "Neo:X",            "Neo:X",               "Neo:X"             },
            {"DTS-HD MASTER AUDIO",     "DTS-HD +Neo:6",  "DTS-HD MASTER AUDIO",     "DTS-HD MASTER AUDIO",     "DTS-HD MASTER AUDIO",     "DTS-HD MASTER AUDIO",     "STEREO",  "DTS-HD MASTER AUDIO",     "DTS-HD+Neo:X",   "DTS-HD MASTER AUDIO",   "DTS-HD+Neo:X",           "DTS-HD+Neo:X",             "DTS-HD+Neo:X"            },
            {"DTS-HD HI RESOLUTION",    "DTS-HD +Neo:6",  "DTS-HD HI RESOLUTION",     "DTS-HD HI RESOLUTION",     "DTS-HD HI RESOLUTION",     "DTS-HD HI RESOLUTION",     "STEREO",  "DTS-HD HI RESOLUTION",     "DTS-HD+Neo:X",   "DTS-HD HI RESOLUTION",   "DTS-HD+Neo:X",           "DTS-HD+Neo:X",             "DTS-HD+Neo:X"            },
            {"DTS-HD HI RESOLUTION",    "DTS-HD +Neo:6",  "DTS-HD HI RESOLUTION",     "DTS-HD HI RESOLUTION",     "DTS-HD HI RESOLUTION",     "DTS-HD HI RESOLUTION",     "STEREO",  "DTS-HD HI RESOLUTION",     "DTS-HD+Neo:X",   "DTS-HD HI RESOLUTION",   "DTS-HD+Neo:X",           "DTS-HD+Neo:X",             "DTS-HD+Neo:X"            },
            {"DTS-HD HI RESOLUTION",    "DTS-HD +Neo:6",  "DTS-HD HI RESOLUTION",     "DTS-HD HI RESOLUTION",     "DTS-HD HI RESOLUTION",     "DTS-HD HI RESOLUTION",     "STEREO",  "DTS-HD HI RESOLUTION",     "DTS-HD+Neo:X",   "DTS-HD HI RESOLUTION",   "DTS-HD+Neo:X",           "DTS-HD+Neo:X",             "DTS-HD+Neo:X"            },
            {"DTS-HD HI RESOLUTION",    "DTS-HD +Neo:6",  "DTS-HD HI RESOLUTION",     "DTS-HD HI RESOLUTION",     "DTS-HD HI RESOLUTION",     "DTS-HD HI RESOLUTION",     "STEREO",  "DTS-HD HI RESOLUTION",     "DTS-HD+Neo:X",   "DTS-HD HI RESOLUTION",   "DTS-HD+Neo:X",           "DTS-HD+Neo:X",             "DTS-HD+Neo:X"            },
            {"DTS-HD HI RESOLUTION",    "DTS-HD +Neo:6",  "DTS-HD HI RESOLUTION",     "DTS-HD HI RESOLUTION",     "DTS-HD HI RESOLUTION",     "DTS-HD HI RESOLUTION",     "STEREO",  "DTS-HD HI RESOLUTION",     "DTS-HD+Neo:X",   "DTS-HD HI RESOLUTION",   "DTS-HD+Neo:X",           "DTS-HD+Neo:X",             "DTS-HD+Neo:X"            },
            {"DTS-HD HI RESOLUTION",    "DTS-HD +Neo:6",  "DTS-HD HI RESOLUTION",     "DTS-HD HI RESOLUTION",     "DTS-HD HI RESOLUTION",     "DTS-HD HI RESOLUTION",     "STEREO",  "DTS-HD HI RESOLUTION",     "DTS-HD+Neo:X",   "DTS-HD HI RESOLUTION",   "DTS-HD+Neo:X",           "DTS-HD+Neo:X",             "DTS-HD+Neo:X"            },
            {"DTS-HD MASTER AUDIO",     "DTS-HD +Neo:6",  "DTS-HD MASTER AUDIO",     "DTS-HD MASTER AUDIO",     "DTS-HD MASTER AUDIO",     "DTS-HD MASTER AUDIO",     "STEREO",  "DTS-HD MASTER AUDIO",     "DTS-HD+Neo:X",   "DTS-HD MASTER AUDIO",   "DTS-HD+Neo:X",           "DTS-HD+Neo:X",             "DTS-HD+Neo:X"            },
	};
	
	/**
	 * Dispatches by msg.what: 10 carries Dimensions, 29 SourceInfo, 26 TextInfo and 27 Payload,
	 * and every other code is ignored. Each cast relies on the sender pairing the code with that
	 * object type; a mismatch throws ClassCastException.
	 */
	@Override
	public final void onMessage(Message msg) {
		switch (msg.what) {	
		case 10:
			// Only heights 0 and 2 are handled; any other height changes nothing.
			switch (((Dimensions) msg.obj).height) {
			case 0:
				// Leaving the single-page state: the pages and tab group that case 2 hid with GONE
				// are shown again before a tab is checked.
				if (screenState != 0) {
					screenState = 0;
					switchModeView(listeningMode);
					modeGroup.setVisibility(View.VISIBLE);
				}
				// Any value other than 0 or 1, including the starting 4, checks the third tab
				// here. switchModeView, by contrast, falls back to the first page for such values.
				if (listeningMode == 0) {
					modeGroup.check(R.id.bigRadio01);
				} else if (listeningMode == 1) {
					modeGroup.check(R.id.bigRadio02);
				} else {
					modeGroup.check(R.id.bigRadio03);
				}
				
				controller.queryListeningMode();
				
				break;
			
			// Height 2 locks the screen to the second page. listeningMode is forced to 1 and the
			// tab group is hidden with GONE, so pages cannot be switched until a height-0 report
			// arrives.
			case 2:
				screenState = 1;
				listeningMode = 1;
				firstModeScroll.setVisibility(View.GONE);
				thirdModeScroll.setVisibility(View.GONE);
				modeGroup.setVisibility(View.GONE);
				secondModeScroll.setVisibility(View.VISIBLE);
				
				controller.queryListeningMode();
				break;
			}
			
			break;
			
		case 29:
			// icon carries the receiver's mode code and name the source's name, and type 1 makes
			// the page method show them instead of sending a command. Example: icon 0x206 while
			// the first page is active checks langRadio02.
			SourceInfo info = (SourceInfo)msg.obj;
			if (listeningMode == 0) {
				updateStereoModes(1, info.icon, info.name);
			} else if (listeningMode == 1) {
				updateDtsModes(1, info.icon, info.name);
			} else {
				updatePcmModes(1, info.icon, info.name);
			}
			break;
		case 26:
		{
			// lastStatus is declared outside this class; it is kept so that a later tap on the
			// first four-button page can read index 7.
			lastStatus = ((TextInfo) msg.obj).text;
            if(lastStatus!= null && !"".equals(lastStatus))
            {
                // Text of 6 characters or fewer leaves the option controls as they are.
                if(lastStatus.length()>6)
                {
                    // charAt autoboxes to Character, so equals compares the two chars. '0' at
                    // index 5 hides the option button, its layout and the line; any other
                    // character shows all three.
                    if(Character.valueOf('0').equals(lastStatus.charAt(5)))
                    {
                        if (optionButton != null) {
                            optionButton.setVisibility(View.GONE);
                        }
                        if (optionLayout != null) {
                            optionLayout.setVisibility(View.GONE);
                        }
                
                        if (optionView != null) {
                            optionView.setVisibility(View.GONE);
                        }
                        
                    }else{
                        if (optionButton != null) {
                            optionButton.setVisibility(View.VISIBLE);
                        }
                        if (optionLayout != null) {
                            optionLayout.setVisibility(View.VISIBLE);
                        }
                
                        if (optionView != null) {
                            optionView.setVisibility(View.VISIBLE);
                        }
                        
                    }
                }
                
                // The length test comes first, so a status of 13 characters or fewer never reaches
                // charAt(13). Once the flag is set, a later status cannot clear it.
                if(lastStatus.length() > 13 && Character.valueOf('0').equals(lastStatus.charAt(13))){
                	specialSignalDisabled = true;
                }
            }
		}
			break;
		case 27:
            
            String data = ((Payload)msg.obj).data;
            
            // The mode query is sent before data is checked, so it goes out even when data is null
            // or too short.
            controller.queryListeningMode();
            
            // More than two characters are needed, and the first two must be decimal digits or
            // Integer.parseInt throws NumberFormatException, which is not caught here. Example:
            // "06AB" gives signalId 6, the row whose first cell is "DTS".
            if(data != null && !"".equals(data) && data.length()>2){
                signalId =  Integer.parseInt(data.substring(0, 2));
                AppLog.logInfo("jdoe audioInfo get signalId:"+signalId);
            }
			break;
		}
	}

	/**
	 * Returns true so the back action counts as handled once the screen finishes with transition
	 * type 3.
	 */
	@Override
	protected final boolean onBackClicked() {
		setTransitionType(3);
		finishWithAnimation();
		return true;
	}

	/**
	 * The hardware back key takes the same path as the on-screen back control.
	 */
	@Override
	protected final boolean onBackKeyPressed() {
		return onBackClicked();
	}
	
	// Called when a tab of the mode group is checked: restores that tab's selection and shows its page
	static void onModeGroupChecked(ListeningModeActivity activity, int checkedId) {
		switch (checkedId) {
		case R.id.bigRadio01:
			if (activity.stereoCheckedId != 0) {
				activity.stereoGroup.check(activity.stereoCheckedId);
			}
			listeningMode = 0;
			break;
		case R.id.bigRadio02:
			if (activity.dtsCheckedId != 0) {
				activity.dtsGroup.check(activity.dtsCheckedId);
			}
			listeningMode = 1;
			break;
		case R.id.bigRadio03:
			if (activity.pcmCheckedId != 0) {
				activity.pcmGroup.check(activity.pcmCheckedId);
			}
			listeningMode = 2;
			break;
		default:
			break;
		}
		// The query runs after listeningMode is updated, so it is sent with the new page already
		// selected.
		activity.controller.queryListeningMode();
		activity.switchModeView(listeningMode);
	}
	
	/**
	 * type 0 is a tap: checkId is a button id and a mode code is sent. Any other type is a
	 * receiver report: checkId is a mode code and iName the fallback name. Example: the report
	 * 0x20d checks langRadio03, and because 0x20d is not in signalIds the source name is shown.
	 */
	private void updateStereoModes(int type, int checkId, String iName) {
		if (infoText == null)
			return;
		
		if (type == 0) {
			switch (checkId) {
			case R.id.langRadio02:
				controller.sendListeningMode(0x6a);
				break;
			case R.id.langRadio04:
				controller.sendListeningMode(0x76);
				break;
			case R.id.langRadio03:
				controller.sendListeningMode(0x70);
				break;
			case R.id.langRadio01:
				// This button's code depends on the status text. '1' at index 7 sends 152 and any
				// other character sends 6; a missing status, or one of 8 characters or fewer,
				// sends 152.
				if (lastStatus != null && !"".equals(lastStatus)
						&& lastStatus.length() > 8) {
					if (Character.valueOf('1').equals(lastStatus.charAt(7))) {
						controller.sendListeningMode(152);
					} else {
						controller.sendListeningMode(6);
					}
				} else {
					controller.sendListeningMode(152);
				}
				break;
			}
			// Undoes the check the tap just made and puts back the last receiver-confirmed button,
			// so the display only moves when a report comes back. RadioGroup.check(-1) clears the
			// group, so a saved -1 behaves like clearCheck.
			if (stereoCheckedId != 0) {
				stereoGroup.check(stereoCheckedId);
			} else
				stereoGroup.clearCheck();
		} else {
			switch(checkId){	
			case 0x881:stereoGroup.check(R.id.langRadio01); break;
			case 0x206:stereoGroup.check(R.id.langRadio02); break;
			case 0x20d:stereoGroup.check(R.id.langRadio03); break;
			case 0x208:stereoGroup.check(R.id.langRadio04); break;
			// A code with no button clears the group, so stereoCheckedId becomes -1 below.
			default:stereoGroup.clearCheck();
			}
			
			// A table name, when there is one, overrides the passed name. A blank cell is
			// non-null, so it overrides the passed name too. Only a null iName and a null table
			// result leave the text null.
			if (iName == null) {
				iName = getSignalName(checkId);
			} else {
				String tmp = getSignalName(checkId);
				if (tmp != null)
					iName = tmp;
			}
			stereoCheckedId = stereoGroup.getCheckedRadioButtonId();
			infoText.setText(iName);
		}
	}
	
	/**
	 * Same tap and report split as updateStereoModes, over the twenty buttons of the second page.
	 */
	private void updateDtsModes(int type, int checkId, String iName) {
		if (infoText == null)
			return;
		
		if (type == 0) {
			switch (checkId) {
			case R.id.rectangle07Radio01:
				controller.sendListeningMode(6);
				break;
			case R.id.rectangle07Radio02:
				controller.sendListeningMode(151);
				break;
			case R.id.rectangle07Radio03:
				controller.sendListeningMode(7);
				break;
			case R.id.rectangle07Radio04:
				controller.sendListeningMode(8);
				break;
			case R.id.rectangle07Radio05:
				controller.sendListeningMode(106);
				break;
			case R.id.rectangle07Radio06:
				controller.sendListeningMode(3);
				break;
			case R.id.rectangle07Radio07:
				controller.sendListeningMode(4);
				break;
			case R.id.rectangle07Radio08:
				controller.sendListeningMode(103);
				break;
			case R.id.rectangle07Radio09:
				controller.sendListeningMode(104);
				break;
			case R.id.rectangle07Radio10:
				controller.sendListeningMode(101);
				break;
			case R.id.rectangle07Radio11:
				controller.sendListeningMode(102);
				break;
			case R.id.rectangle07Radio12:
				controller.sendListeningMode(105);
				break;
			case R.id.rectangle07Radio13:
				controller.sendListeningMode(152);
				break;
			case R.id.rectangle07Radio14:
				controller.sendListeningMode(107);
				break;
			case R.id.rectangle07Radio15:
				controller.sendListeningMode(110);
				break;
			case R.id.rectangle07Radio16:
				controller.sendListeningMode(109);
				break;
			case R.id.rectangle07Radio17:
				controller.sendListeningMode(112);
				break;
			case R.id.rectangle07Radio18:
				controller.sendListeningMode(118);
				break;
			case R.id.rectangle07Radio19:
				controller.sendListeningMode(116);
				break;
			case R.id.rectangle07Radio20:
				controller.sendListeningMode(117);
				break;

			default:
				break;
			}
			if (dtsCheckedId != 0) {
				dtsGroup.check(dtsCheckedId);
			} else
				dtsGroup.clearCheck();
		} else {
			// Exact codes pick their button. The range tests below then override that choice for
			// four code families, so a code such as 0x705, which is not in this switch, still
			// checks rectangle07Radio04.
			switch(checkId){	
			case 0x201: dtsGroup.check(R.id.rectangle07Radio10); break;
			case 0x202: dtsGroup.check(R.id.rectangle07Radio08); break;
			case 0x203: dtsGroup.check(R.id.rectangle07Radio11); break;
			case 0x204: dtsGroup.check(R.id.rectangle07Radio12); break;
			case 0x205: dtsGroup.check(R.id.rectangle07Radio09); break;
			case 0x206: dtsGroup.check(R.id.rectangle07Radio05); break;
			case 0x207: dtsGroup.check(R.id.rectangle07Radio19); break;
			case 0x208: dtsGroup.check(R.id.rectangle07Radio18); break;
			case 0x209: dtsGroup.check(R.id.rectangle07Radio20); break;
			case 0x20a: dtsGroup.check(R.id.rectangle07Radio14); break;
			case 0x20B: dtsGroup.check(R.id.rectangle07Radio15); break;
			case 0x20c: dtsGroup.check(R.id.rectangle07Radio16); break;
			case 0x20d: dtsGroup.check(R.id.rectangle07Radio17); break;
			case 0x20f: dtsGroup.check(R.id.rectangle07Radio06); break;
			case 0x210: dtsGroup.check(R.id.rectangle07Radio07); break;
			case 0x881: dtsGroup.check(R.id.rectangle07Radio13); break;
			case 0x401: dtsGroup.check(R.id.rectangle07Radio01); break;
			case 0x501: dtsGroup.check(R.id.rectangle07Radio02); break;
			case 0x601: dtsGroup.check(R.id.rectangle07Radio03); break;
			case 0x701: dtsGroup.check(R.id.rectangle07Radio04); break;
			default:dtsGroup.clearCheck();
			}
			
			// The four ranges do not overlap, so their order does not change the result. Example:
			// 0x605 clears the group in the switch, falls in 0x601 to 0x60d and checks
			// rectangle07Radio03. getSignalName finds 0x605 at column 5, which in row 6 reads
			// "DTS".
			if((0x701<=checkId)&&(checkId<=0x70d)){
				dtsGroup.check(R.id.rectangle07Radio04);
			}else if((0x601<=checkId)&&(checkId<=0x60d)){
				dtsGroup.check(R.id.rectangle07Radio03);
			}else if((0x501<=checkId)&&(checkId<=0x510)){
				dtsGroup.check(R.id.rectangle07Radio02);
			}else if((0x401<=checkId)&&(checkId<=0x410)){
				dtsGroup.check(R.id.rectangle07Radio01);
			}
			
			if (iName == null) {
				iName = getSignalName(checkId);
			} else {
				String tmp = getSignalName(checkId);
				if (tmp != null)
					iName = tmp;
			}
			// Saved after the range override, so later taps restore the family button.
			dtsCheckedId = dtsGroup.getCheckedRadioButtonId();
			infoText.setText(iName);
		}
	}
	
	/**
	 * A report hides all four labels, shows the one its code's range selects, checks the matching
	 * button and names it; a tap sends one of four codes.
	 */
	private void updatePcmModes(int type, int checkId, String iName) {
		if (infoText == null)
			return;
		
		if (type == 0) {
			switch (checkId) {
			case R.id.rectangle071Radio01:
				controller.sendListeningMode(0x5);
				break;
			case R.id.rectangle071Radio02:
				controller.sendListeningMode(0xa);
				break;
			case R.id.rectangle071Radio03:
				controller.sendListeningMode(100);
				break;
			case R.id.rectangle071Radio04:
				controller.sendListeningMode(50);
				break;
			default:
				break;
			}
			if (pcmCheckedId != 0) {
				pcmGroup.check(pcmCheckedId);
			} else
				pcmGroup.clearCheck();
		} else {
			// All four label and indicator pairs are hidden first, so at most one is visible after
			// the range test.
			firstLabel.setVisibility(View.INVISIBLE);
			firstIndicator.setVisibility(View.INVISIBLE);
			pcmLabel.setVisibility(View.INVISIBLE);
			pcmIndicator.setVisibility(View.INVISIBLE);
			dolbyLabel.setVisibility(View.INVISIBLE);
			dolbyIndicator.setVisibility(View.INVISIBLE);
			dtsHdLabel.setVisibility(View.INVISIBLE);
			dtsHdIndicator.setVisibility(View.INVISIBLE);

			if (iName == null) {
				iName = getSignalName(checkId);
			} else {
				String tmp = getSignalName(checkId);
				if (tmp != null)
					iName = tmp;
			}
			// The 0x401–0x410, 0x501–0x510, 0x601–0x60D and 0x701–0x70D families and 0x881 pick
			// the first button; 0x101–0x116 and 0x1101–0x110E the second; 0x201–0x211 the third;
			// 0x301–0x316 and 0x1301–0x131F the fourth. Example: 0x1104 is in the second set and
			// at column 1 of signalIds, so with signalId 4 the label reads "Neo:6".
			if ((0x401 <= checkId && checkId <= 0x410)
					|| (0x501 <= checkId && checkId <= 0x510)
					|| (0x601 <= checkId && checkId <= 0x60d)
					|| (0x701 <= checkId && checkId <= 0x70d)
					|| checkId == 0x881 ) {
				firstLabel.setVisibility(View.VISIBLE);
				firstLabel.setText(iName);

				infoText.setText(iName);

				firstIndicator.setVisibility(View.VISIBLE);

				pcmGroup.check(R.id.rectangle071Radio01);

			} else if ((0x101 <= checkId && checkId <= 0x116)
					|| (0x1101 <= checkId && checkId <= 0x110E)) {
				
				pcmLabel.setVisibility(View.VISIBLE);
				pcmLabel.setText(iName);

				infoText.setText(iName);

				pcmIndicator.setVisibility(View.VISIBLE);

				pcmGroup.check(R.id.rectangle071Radio02);

			} else if ((0x201 <= checkId && checkId <= 0x211)) {
				dolbyLabel.setVisibility(View.VISIBLE);
				dolbyLabel.setText(iName);
				
				infoText.setText(iName);
				
				dolbyIndicator.setVisibility(View.VISIBLE);

				pcmGroup.check(R.id.rectangle071Radio03);
			} else if (((0x301 <= checkId && checkId <= 0x316))
					|| (0x1301 <= checkId && checkId <= 0x131f)) {
				dtsHdLabel.setVisibility(View.VISIBLE);
				dtsHdLabel.setText(iName);

				infoText.setText(iName);

				dtsHdIndicator.setVisibility(View.VISIBLE);

				pcmGroup.check(R.id.rectangle071Radio04);
			} else {
				// A code outside every range shows no label, but it still reaches infoText below.
				pcmGroup.clearCheck();
			}

			// Written again for every report, so a code that matched no range still shows its
			// name.
			infoText.setText(iName);
			pcmCheckedId = pcmGroup.getCheckedRadioButtonId();
		}
	}
	
	/**
	 * Pages are swapped with INVISIBLE, which keeps their layout space, and the tab for the shown
	 * page is checked. Any mode other than 1 or 2 shows the first page. Because it checks a tab, a
	 * call can also reach the tab group's listener.
	 */
	final void switchModeView(int mode) {
		if (mode == 1) {
			
			firstModeScroll.setVisibility(View.INVISIBLE);
			secondModeScroll.setVisibility(View.VISIBLE);
			thirdModeScroll.setVisibility(View.INVISIBLE);
			
			modeGroup.check(R.id.bigRadio02);
			
		} else if (mode == 2) {	
			
			firstModeScroll.setVisibility(View.INVISIBLE);
			secondModeScroll.setVisibility(View.INVISIBLE);
			thirdModeScroll.setVisibility(View.VISIBLE);
			
			modeGroup.check(R.id.bigRadio03);
			
		} else {
			
			firstModeScroll.setVisibility(View.VISIBLE);
			secondModeScroll.setVisibility(View.INVISIBLE);
			thirdModeScroll.setVisibility(View.INVISIBLE);
			
			modeGroup.check(R.id.bigRadio01);
		}
	}
	
	/**
	 * Linear search of signalIds: the first equal code gives the column and signalId gives the
	 * row. Returns null for an unlisted code, for a signalId outside the table, and for 0x504
	 * while specialSignalDisabled is set.
	 */
	private String getSignalName(int signalChedkId){
		if((0x504 == signalChedkId)&& specialSignalDisabled){
			return null;
		}
		
		for(int i=0; i<signalIds.length;i++){
			if(signalChedkId == signalIds[i]){
				if(signalId>=0 && signalId< signalNames.length){
					String tmp = signalNames[signalId][i];
					
					 AppLog.logInfo("jdoe onSpeicalCheckId  signalId:"+signalId+"String:"+tmp+"checkid:0x"+String.format("%x", signalChedkId));
					
					return tmp;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Every mode button on all three pages uses this listener, and listeningMode, not the page the
	 * button is on, picks the handler. An id that handler does not know sends nothing but still
	 * restores that page's saved check.
	 */
	@Override
	public void onClick(View view) {
		if (listeningMode == 0) {
			updateStereoModes(0, view.getId(), "");
		} else if (listeningMode == 1) {
			updateDtsModes(0, view.getId(), "");
		} else {
			updatePcmModes(0, view.getId(), "");
		}
	}
	
	/**
	 * Binds the views, sends every mode button to onClick, hides the third page's four label and
	 * indicator pairs, and finally shows the saved page.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.listeningmode, "LISTENING MODE");
		
		firstModeScroll = (ScrollView) findViewById(R.id.scrollView1);
		
		secondModeScroll = (ScrollView) findViewById(R.id.scrollView2);
		
		thirdModeScroll = (ScrollView) findViewById(R.id.scrollView3);
		
		optionButton = (RadioButton)findViewById(R.id.rectangle071Radio04);
		optionLayout = (LinearLayout) findViewById(R.id.rlLayout);
		optionView = findViewById(R.id.line);
		
		setLayoutMode(1);
		
		modeGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		// The listener is set before the final switchModeView, so the tab check made there can
		// reach it.
		modeGroup.setOnCheckedChangeListener(new ListeningModeRadioListener(this));

		stereoGroup = (RadioGroup) findViewById(R.id.radioGroup2);
		dtsGroup = (RadioGroup) findViewById(R.id.radioGroup3);
		pcmGroup = (RadioGroup) findViewById(R.id.radioGroup4);
		
		RadioButton stereoRadio01 = (RadioButton) findViewById(R.id.langRadio01);
		RadioButton stereoRadio02 = (RadioButton) findViewById(R.id.langRadio02);
		RadioButton stereoRadio03 = (RadioButton) findViewById(R.id.langRadio03);
		RadioButton stereoRadio04 = (RadioButton) findViewById(R.id.langRadio04);
		
		stereoRadio01.setOnClickListener(this);
		stereoRadio02.setOnClickListener(this);
		stereoRadio03.setOnClickListener(this);
		stereoRadio04.setOnClickListener(this);
		
		RadioButton dtsRadio01 = (RadioButton) findViewById(R.id.rectangle07Radio01);
		RadioButton dtsRadio02 = (RadioButton) findViewById(R.id.rectangle07Radio02);
		RadioButton dtsRadio03 = (RadioButton) findViewById(R.id.rectangle07Radio03);
		RadioButton dtsRadio04 = (RadioButton) findViewById(R.id.rectangle07Radio04);
		RadioButton dtsRadio05 = (RadioButton) findViewById(R.id.rectangle07Radio05);
		RadioButton dtsRadio06 = (RadioButton) findViewById(R.id.rectangle07Radio06);
		RadioButton dtsRadio07 = (RadioButton) findViewById(R.id.rectangle07Radio07);
		RadioButton dtsRadio08 = (RadioButton) findViewById(R.id.rectangle07Radio08);
		RadioButton dtsRadio09 = (RadioButton) findViewById(R.id.rectangle07Radio09);
		RadioButton dtsRadio10 = (RadioButton) findViewById(R.id.rectangle07Radio10);
		RadioButton dtsRadio11 = (RadioButton) findViewById(R.id.rectangle07Radio11);
		RadioButton dtsRadio12 = (RadioButton) findViewById(R.id.rectangle07Radio12);
		RadioButton dtsRadio13 = (RadioButton) findViewById(R.id.rectangle07Radio13);
		RadioButton dtsRadio14 = (RadioButton) findViewById(R.id.rectangle07Radio14);
		RadioButton dtsRadio15 = (RadioButton) findViewById(R.id.rectangle07Radio15);
		RadioButton dtsRadio16 = (RadioButton) findViewById(R.id.rectangle07Radio16);
		RadioButton dtsRadio17 = (RadioButton) findViewById(R.id.rectangle07Radio17);
		RadioButton dtsRadio18 = (RadioButton) findViewById(R.id.rectangle07Radio18);
		RadioButton dtsRadio19 = (RadioButton) findViewById(R.id.rectangle07Radio19);
		RadioButton dtsRadio20 = (RadioButton) findViewById(R.id.rectangle07Radio20);
		
		dtsRadio01.setOnClickListener(this);
		dtsRadio02.setOnClickListener(this);
		dtsRadio03.setOnClickListener(this);
		dtsRadio04.setOnClickListener(this);
		dtsRadio05.setOnClickListener(this);
		dtsRadio06.setOnClickListener(this);
		dtsRadio07.setOnClickListener(this);
		dtsRadio08.setOnClickListener(this);
		dtsRadio09.setOnClickListener(this);
		dtsRadio10.setOnClickListener(this);
		dtsRadio11.setOnClickListener(this);
		dtsRadio12.setOnClickListener(this);
		dtsRadio13.setOnClickListener(this);
		dtsRadio14.setOnClickListener(this);
		dtsRadio15.setOnClickListener(this);
		dtsRadio16.setOnClickListener(this);
		dtsRadio17.setOnClickListener(this);
		dtsRadio18.setOnClickListener(this);
		dtsRadio19.setOnClickListener(this);
		dtsRadio20.setOnClickListener(this);
		
		RadioButton pcmRadio01 = (RadioButton) findViewById(R.id.rectangle071Radio01);
		RadioButton pcmRadio02 = (RadioButton) findViewById(R.id.rectangle071Radio02);
		RadioButton pcmRadio03 = (RadioButton) findViewById(R.id.rectangle071Radio03);
		RadioButton pcmRadio04 = (RadioButton) findViewById(R.id.rectangle071Radio04);
		
		pcmRadio01.setOnClickListener(this);
		pcmRadio02.setOnClickListener(this);
		pcmRadio03.setOnClickListener(this);
		pcmRadio04.setOnClickListener(this);
		
		firstLabel = (TextView) findViewById(R.id.rectangle071TextView3);
		firstIndicator = findViewById(R.id.topDisplayView);
		pcmLabel = (TextView) findViewById(R.id.rectangle071TextView5);
		pcmIndicator = findViewById(R.id.topDisplayView2);
		dolbyLabel = (TextView) findViewById(R.id.rectangle071TextView8);
		dolbyIndicator = findViewById(R.id.topDisplayView5);
		dtsHdLabel = (TextView) findViewById(R.id.rectangle071TextView11);
		dtsHdIndicator = findViewById(R.id.topDisplayView8);
		
		firstLabel.setVisibility(View.INVISIBLE);
		firstIndicator.setVisibility(View.INVISIBLE);
		pcmLabel.setVisibility(View.INVISIBLE);
		pcmIndicator.setVisibility(View.INVISIBLE);
		dolbyLabel.setVisibility(View.INVISIBLE);
		dolbyIndicator.setVisibility(View.INVISIBLE);
		dtsHdLabel.setVisibility(View.INVISIBLE);
		dtsHdIndicator.setVisibility(View.INVISIBLE);
		
		// infoText is assigned after everything else is bound; until this line the update methods
		// return early.
		controller = AvrController.getInstance();
		infoText = (TextView) findViewById(R.id.textView1);
		
		// Shows the page held in the static listeningMode. On a fresh start it is still 4, so the
		// first page is shown.
		switchModeView(listeningMode);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		controller.queryAst();
		controller.queryStreamSsa();
		controller.queryRgc();
	}
}
