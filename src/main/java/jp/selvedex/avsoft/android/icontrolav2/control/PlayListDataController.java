/*
 * Holds the state of a browsed list and routes navigation and playback commands through
 * AvrController by mode, where 0, 1 and any other value carry the names H.M.G, iPod/USB and
 * SIRIUS. handleMessage expects messages in order: a row count creates a pending page, screen info
 * fills its flags and title, list info fills its counters and makes it the current list, and
 * display info appends rows until the page is full. The parsingList flag gates that sequence, and
 * the select calls set it again. One shared instance comes from getInstance and is dropped by
 * release.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.os.Message;

import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.Parameter;

public final class PlayListDataController
{
    /**
     * Page being assembled between the count message and the list-info message; null once
     * promoted.
     */
    private CommandData pendingPage;
    /**
     * Last promoted page; display-info rows are appended to it and getCurrentList returns it.
     */
    private CommandData currentList;
    /**
     * Picks the command set (0, 1 or anything else); also compared with the screen derived from
     * input-change messages.
     */
    private int mode;
    /**
     * While false, screen, list and display-info messages are ignored; set by count messages and
     * select calls, cleared when a page is full.
     */
    private boolean parsingList = false;
    /**
     * Last index passed to selectDisplayItem; -1 when none, and reset to -1 by a screen-info
     * message whose enabled digit is 1.
     */
    private int dispItem = -1;
    private static PlayListDataController instance;
    
    private PlayListDataController() { }
    
    /**
     * Returns the text after position start up to the last double quote: for ABCDEFG"Song" and
     * start 7, substring(8) gives Song" and the cut gives Song. When start is at or past the end
     * the whole line is kept, still cut at its last quote, and with no quote the tail is returned
     * as is.
     */
    private static String trimQuotes(String line, int start)
    {
        String text;
        if(start < line.length()) {
            text = line.substring(start + 1);
        } else {
            text = line;
        }
        int index = text.lastIndexOf('\"');
        if(-1 != index) {
            text = text.substring(0, index);
        }
        return text;
    }
    
    /**
     * Creates the shared instance lazily; synchronized so two first calls cannot build two.
     */
    public static synchronized PlayListDataController getInstance()
    {
        if(instance == null)
        {
            instance = new PlayListDataController();
        }
        return instance;
    }
    
    /**
     * Returns 0 when nothing useful happened, 1 when a new current list was set, 2 when a row was
     * added to it, 3 whenever an activity change is under way, and 4 when an input-change message
     * names a screen other than the current mode.
     */
    public final int handleMessage(Message message)
    {
        int retval = 0;
        if(message == null) {
            return retval;
        }
        switch(message.what) {
            case 6:
                // Values 26, 17 and 27 map to screens 0, 1 and 2 and all others to 3; mode is only
                // compared here, never changed.
                Parameter param = (Parameter)message.obj;
                int screen;
                if(26 == param.value)
                    screen = 0;
                else
                if(17 == param.value)
                    screen = 1;
                else
                if(27 == param.value)
                    screen = 2;
                else
                    screen = 3;
                if(mode != screen) {
                    AppLog.logInfo((new StringBuilder("hjf PlayListDataCtl INP PARSE_INPUT_CHANGE iActivity:")).append(screen).toString());
                    retval = 4;
                }
                break;

            case 12: // '\f'
            case 16: // '\020'
            case 20: // '\024'
                if(!parsingList) {
                    parsingList = true;
                }
                // A new page replaces any pending page not yet promoted.
                pendingPage = new CommandData();
                try {
                    String pageCount = (String)message.obj;
                    // The count is truncated to short; a bad number is only logged and leaves
                    // pageCount at its default.
                    pendingPage.pageCount = (short)Integer.parseInt(pageCount);
                    AppLog.logInfo((new StringBuilder("hjf PlayListDataCtl NUM m_cPageList.iCurPageCount:")).append(pendingPage.pageCount).toString());
                } catch(NumberFormatException numberformatexception1) {
                    AppLog.logError((new StringBuilder("hjf PlayListDataCtl OnRecEvent LIST_NUM NumberFormatException:")).append(numberformatexception1.getMessage()).toString());
                }
                break;

            case 13: // '\r'
            case 17: // '\021'
            case 21: // '\025'
                // Layout: two digits of screen type, flag digits at positions 2, 4 and 5 for
                // enabled, selected and visible, then the quoted title after position 7. For
                // 0310110"Albums" the type is 3, all three flags are set and the title is Albums.
                // Each flag is cleared before its digit is read, so only a literal 1 sets it.
                if(parsingList && pendingPage != null)
                {
                    String itemEntry = (String)message.obj;
                    pendingPage.screenType = (short)Integer.parseInt(itemEntry.substring(0, 2));
                    try
                    {
                        pendingPage.enabled = false;
                        int flag = Integer.parseInt(itemEntry.substring(2, 3));
                        if(1 == flag) {
                            pendingPage.enabled = true;
                            dispItem = -1;
                        }
                        pendingPage.selected = false;
                        flag = Integer.parseInt(itemEntry.substring(4, 5));
                        if(1 == flag) {
                            pendingPage.selected = true;
                        }
                        pendingPage.visible = false;
                        flag = Integer.parseInt(itemEntry.substring(5, 6));
                        if(1 == flag) {
                            pendingPage.visible = true;
                        }
                    } catch(NumberFormatException numberformatexception) {
                        AppLog.logError((new StringBuilder("hjf PlayListDataCtl OnRecEvent SCRN NumberFormatException:")).append(numberformatexception.getMessage()).toString());
                    }
                    String title = trimQuotes(itemEntry, 7);
                    pendingPage.title = title;
                    AppLog.logInfo((new StringBuilder("hjf PlayListDataCtl SCRN iScreenType:")).append(pendingPage.screenType).append(" bHierarchicalUpdate:").append(pendingPage.enabled).toString());
                } else {
                    AppLog.logInfo("hjf HLIST_SCRNINFO break!!!!!!!");
                }
                break;

            case 14: // '\016'
            case 18: // '\022'
            case 22: // '\026'
                // Three five-digit fields give count, position and total: 000010000300120 yields
                // 1, 3 and 120. The pending page then becomes the current list even if a field
                // failed to parse.
                if(parsingList && pendingPage != null)
                {
                    String atom = (String)message.obj;
                    try
                    {
                        pendingPage.count = Integer.parseInt(atom.substring(0, 5));
                        pendingPage.position = Integer.parseInt(atom.substring(5, 10));
                        pendingPage.total = Integer.parseInt(atom.substring(10, 15));
                    } catch(NumberFormatException numberformatexception3) {
                        AppLog.logError((new StringBuilder("hjf PlayListDataCtl OnRecEvent LIST NumberFormatException:")).append(numberformatexception3.getMessage()).toString());
                    }
                    AppLog.logInfo((new StringBuilder("hjf PlayListDataCtl LIST iLineStart:")).append(pendingPage.count).append(" iTotal:").append(pendingPage.total).toString());
                    currentList = pendingPage;
                    pendingPage = null;
                    retval = 1;
                } else {
                    AppLog.logInfo("hjf HLIST_LISTINFO break!!!!!!!");
                }
                break;

            case 15: // '\017'
            case 19: // '\023'
            case 23: // '\027'
                // If no list-info message came, the pending page is promoted with count and
                // position 1 and total 0 before its first row is added, and the result is 1.
                if(pendingPage != null) {
                    pendingPage.count = 1;
                    pendingPage.position = 1;
                    pendingPage.total = 0;
                    currentList = pendingPage;
                    pendingPage = null;
                    retval = 1;
                }
                // Layout: two digits of index, one of group, two of position, then the quoted
                // label after position 5; 01203"Track" gives index 1, group 2, position 3 and
                // label Track. A failed parse leaves the remaining number fields unassigned, but
                // the row is still added.
                if(parsingList && currentList != null) {
                    String data = (String)message.obj;
                    RecordInfo record = new RecordInfo();
                    try {
                        record.index = (short)Integer.parseInt(data.substring(0, 2));
                        record.group = (short)Integer.parseInt(data.substring(2, 3));
                        record.position = (short)Integer.parseInt(data.substring(3, 5));
                    } catch(NumberFormatException numberformatexception4) {
                        AppLog.logError((new StringBuilder("hjf PlayListDataCtl OnRecEvent DISP NumberFormatException:")).append(numberformatexception4.getMessage()).toString());
                    }
                    record.label = trimQuotes(data, 5);
                    currentList.items.add(record);
                    AppLog.logInfo((new StringBuilder("hjf PlayListDataCtl DISP iLine:")).append(record.index).append(" strText:").append(record.label).toString());
                    // Once the list holds pageCount rows parsing stops, so later rows are dropped
                    // until a count message or a select call sets the flag again.
                    if(currentList.pageCount == currentList.items.size()) {
                        AppLog.logInfo("hjf Parse one page !!!!!!!!!!!!!!!!!!!!!\n");
                        parsingList = false;
                    }
                    // A promotion in this same call keeps its result of 1.
                    if(1 != retval) {
                        retval = 2;
                    }
                } else {
                    AppLog.logInfo("hjf HLIST_DISPINFO break!!!!!!!");
                }
                break;
            }
            // An activity change overrides every other result with 3.
            if(BaseActivity.isActivityChanging()) {
                retval = 3;
            }
            return retval;
        }
        
        public final void setMode(int m) {
            mode = m;
        }
        
        /**
         * Dropping the instance makes the next getInstance build a fresh controller with empty
         * state; the close timer is then sent through AvrController.
         */
        synchronized public final void release()
        {
            if(instance != null)
                instance = null;
            AvrController.getInstance().sendCloseTimer();
        }
        
        /**
         * Index -1 is ignored; otherwise parsing is re-enabled and the 0-based index goes out
         * 1-based, so index 4 is sent as 5, using the command for the current mode.
         */
        public final void selectDisplayItem(int index)
        {
            if(-1 != index) {
                parsingList = true;
                dispItem = index;
                AppLog.logInfo((new StringBuilder("hjf PlayListDataCtl dispItemAuto:")).append(index + 1).toString());
                switch(mode) {
                    case 0:
                        AvrController.getInstance().sendGghLevel(index + 1);
                        break;

                    case 1:
                        AvrController.getInstance().sendGgiLevel(index + 1);
                        break;

                    default:
                        AvrController.getInstance().sendSiriusDisplayItem(index + 1);
                        break;
                }
            }
        }
        
        public final int getMode() {
            return mode;
        }
        
        /**
         * Like selectDisplayItem but with no -1 check, so -1 would be sent as 0.
         */
        public final void selectList(int index) {
            parsingList = true;
            AppLog.logInfo((new StringBuilder("hjf PlayListDataCtl selectListAuto:")).append(index + 1).toString());
            switch(mode) {
                case 0:
                    AvrController.getInstance().sendGfhLevel(index + 1);
                    break;

                case 1:
                    AvrController.getInstance().sendGfiLevel(index + 1);
                    break;

                default:
                    AvrController.getInstance().sendSiriusSelectList(index + 1);
                    break;
            }
        }
        
        /**
         * Any mode other than 0 or 1 is named SIRIUS, matching the default branch of the command
         * switches.
         */
        public final String getModeName() {
            String appName;
            switch(mode) {
                case 0:
                    appName = "H.M.G";
                    break;

                case 1:
                    appName = "iPod/USB";
                    break;

                default:
                    appName = "SIRIUS";
                    break;
            }
            return appName;
        }
        
        public final CommandData getCurrentList() {
            return currentList;
        }
        
        /**
         * Static, since this command and onIPod's do not depend on mode.
         */
        public static void stopSearch() {
            AppLog.logInfo("hjf PlayListDataCtl OnKeyOff");
            AvrController.getInstance().sendKeyOff();
        }
        
        public static void onIPod() {
            AppLog.logInfo("hjf PlayListDataCtl OnIPod");
            AvrController.getInstance().sendIpSetting10();
        }
        
        public final void onReturn() {
            AppLog.logInfo("hjf PlayListDataCtl OnReturn");
            switch(mode) {
                case 0:
                    AvrController.getInstance().sendNw31();
                    break;

                case 1:
                    AvrController.getInstance().sendIpSetting18();
                    break;

                default:
                    AvrController.getInstance().sendSiriusReturn();
                    break;
            }
        }
        
        public final void onEnter() {
            AppLog.logInfo("hjf PlayListDataCtl OnEnter");
            switch(mode) {
                case 0:
                    AvrController.getInstance().sendNw30();
                    break;

                case 1:
                    AvrController.getInstance().sendIpSetting17();
                    break;

                default:
                    AvrController.getInstance().sendSiriusEnter();
                    break;
            }
        }
        
        /**
         * Only modes 0 and 1 have skip commands; any other mode just logs.
         */
        public final void onSkipReverse() {
            AppLog.logInfo("hjf PlayListDataCtl onSkipRevClik");
            switch(mode) {
                case 0:
                    AvrController.getInstance().sendNw12();
                    break;

                case 1:
                    AvrController.getInstance().sendIpSetting03();
                    break;
            }
            return;
        }
        
        public final void onSkipForward() {
        
            AppLog.logInfo("hjf PlayListDataCtl onSkipRevClik");
            switch(mode) {
                case 0:
                    AvrController.getInstance().sendNw13();
                    break;

                case 1:
                    AvrController.getInstance().sendIpSetting04();
                    break;
            }
            return;
        }
        
        /**
         * Reverse and forward exist only for mode 1, so other modes send nothing.
         */
        public final void onReverse() {
        
            AppLog.logInfo("hjf PlayListDataCtl onRevClik");
            switch(mode) {
                case 1:
                    AvrController.getInstance().sendIpSetting05();
                    break;
            }
            return;
        }
        
        public final void onForward() {
        
            AppLog.logInfo("hjf PlayListDataCtl onFwdClik");
            switch(mode) {
                case 1:
                    AvrController.getInstance().sendIpSetting06();
                    break;
            }
            return;
        }
        
        /**
         * Stop is sent only in mode 0.
         */
        public final void onStop() {
        
            AppLog.logInfo("hjf PlayListDataCtl onStopClik");
            switch(mode) {
                case 0:
                    AvrController.getInstance().sendNw20();
                    break;
                
            }
            return;
        }
        
        /**
         * Pause and play are sent only in modes 0 and 1.
         */
        public final void onPause() {
        
            AppLog.logInfo("hjf PlayListDataCtl OnPause");
            switch(mode) {
                case 0:
                    AvrController.getInstance().sendNw11();
                    break;
                
                case 1:
                    AvrController.getInstance().sendIpSetting01();
                    break;
            }
            return;
        }
        
        public final void onPlay() {
        
            AppLog.logInfo("hjf PlayListDataCtl onPlayClik");
            switch(mode) {
                case 0:
                    AvrController.getInstance().sendNw10();
                    break;
                
                case 1:
                    AvrController.getInstance().sendIpSetting00();
                    break;
            }
            return;
        }
        
    /**
     * Sends the list query for the current mode; 0 and 1 have their own queries and any other mode
     * uses the SIRIUS one.
     */
    public final void requestList()
    {
        AppLog.logInfo("hjf PlayListDataCtl getListAuto");
        switch(mode) {
            case 0:
                AvrController.getInstance().queryGahStatus();
                break;

            case 1:
                AvrController.getInstance().queryAudioInfo();
                break;

            default:
                AvrController.getInstance().querySiriusList();
                break;
        }
        return;
    }
}
