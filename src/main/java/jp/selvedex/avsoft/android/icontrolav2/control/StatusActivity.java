/*
 * Shows receiver status on two pages, picked by the statusMenuDev and statusMenuEQ radio buttons.
 * Page 0 toggles 13 frame views and shows audio format and sampling rate, or a mode name. Page 1
 * shows input, video and HDMI details. The other buttons pick a sub-mode for the current page,
 * stored in the static pageModes array beside the static currentPage. applyTransition rebuilds
 * views for that page and sub-mode and starts a Handler loop in which message 1 sends the matching
 * queries through the AvrController singleton and re-posts itself every second. Replies reach
 * onMessage keyed by msg.what, and fixed-position digit strings index the name tables built in
 * onCreate. onPause stops the loop and the icon fade.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.CommandData;
import jp.selvedex.avsoft.android.icontrolav2.connection.Payload;
import jp.selvedex.avsoft.android.icontrolav2.connection.SourceInfo;
import jp.selvedex.avsoft.android.icontrolav2.connection.TextInfo;
import jp.selvedex.avsoft.android.icontrolav2.setting.SettingActivity;

/*
 * 情報表示画面
 */

public class StatusActivity extends BaseActivity implements Handler.Callback, RadioGroup.OnCheckedChangeListener
{
    private String[] audioFormatNames;
    private TextView audioFormatText = null;
    private String[] samplingRateNames;
    private TextView samplingRateText = null;
    private String[] aspectNames;
    private String[] rangeNames;
    private String[] bitDepthNames;
    private String[] colorSpaceNames;
    private String[] videoFormatNames;
    private String[] inputNames;
    /**
     * Static, as is pageModes, so the chosen page and each page's sub-mode carry over to the next
     * instance of this screen.
     */
    private static int currentPage = 0;
    /**
     * Two entries, one per page, holding that page's chosen sub-mode; every switch on
     * pageModes[currentPage] reads the entry for the page now shown.
     */
    private static int[] pageModes;
    private RadioGroup modeGroup;
    private RadioGroup inputGroup;
    private TextView modeText = null;
    private TextView inputText = null;
    private TextView videoFormatText = null;
    private TextView aspectText = null;
    private TextView rangeText = null;
    private TextView bitDepthText = null;
    private TextView colorSpaceText = null;

    private TextView hdmiVideoText = null;
    private TextView hdmiBitDepthText = null;
    private TextView hdmiColorSpaceText = null;

    private TextView hdmi2VideoText = null;
    private TextView hdmi2BitDepthText = null;
    private TextView hdmi2ColorSpaceText = null;

    private LinearLayout panelA;
    private LinearLayout panelB;
    /**
     * Layout handed to initLayout in onCreate; it is the same value the statusMenuDev case later
     * passes to setContentView, and page 0 finds its views inside it.
     */
    private int layoutId = 2130903078;

    /**
     * iconIds, normalBackgrounds, alternateBackgrounds and frameIds are parallel 13-entry tables
     * read by the same index i, so they must stay in the same order.
     */
    private int[] iconIds;
    private int[] normalBackgrounds;
    private int[] alternateBackgrounds;
    private int[] frameIds;
    private ImageView[] iconViews;
    private FrameLayout[] frameViews;
    /**
     * One animation object shared by all 13 icons; applyTransition recreates it for page 0 and
     * stopIconFade cancels it.
     */
    AlphaAnimation fadeAnimation;
    boolean needsRedraw;
    /**
     * Built in onCreate with this activity as its callback, so messages 0 and 1 are handled in
     * handleMessage.
     */
    Handler handler = null;
    
    private Animation.AnimationListener animationListener = new StatusAnimationListener(this);

    /**
     * Looks up the five video text views used by the page 1 layouts of sub-modes 0 and 1; the
     * sub-mode 2 layout uses the hdmi views instead.
     */
    private void findVideoTextViews()
    {    
        videoFormatText = (TextView)findViewById(R.id.videoFormatText);
        aspectText = (TextView)findViewById(R.id.aspectText);
        rangeText = (TextView)findViewById(R.id.rangeText);
        bitDepthText = (TextView)findViewById(R.id.bitDepthText);
        colorSpaceText = (TextView)findViewById(R.id.colorSpaceText);
    }

    /**
     * Rebuilds the screen for currentPage and its sub-mode, then restarts polling. Page 0 keeps
     * the current layout: it finds frames and icons, shows panel B for sub-mode 1 and panel A
     * otherwise, checks the matching radio button, swaps icon backgrounds and fades the icons in.
     * Page 1 replaces the whole layout by sub-mode and looks up only the text views that layout
     * holds; the others are not looked up again.
     */
    private void applyTransition()
    {/* リソースをロードする */
        if (currentPage == 0)
        {
            for (int i = 0; i < 13; i++) {
                frameViews[i] = (FrameLayout)findViewById(frameIds[i]);
            }
            panelA = (LinearLayout)findViewById(R.id.PanelA);
            panelB = (LinearLayout)findViewById(R.id.PanelB);

            for (int i = 0; i < 13; i++) {
                iconViews[i] = (ImageView)findViewById(iconIds[i]);
            }            
            RadioButton radioButton;
            switch (pageModes[currentPage])
            {
                case 1:                                
                    radioButton = (RadioButton)findViewById(R.id.statusMenuDecode);
                    panelB.setVisibility(View.VISIBLE);
                    panelA.setVisibility(View.INVISIBLE);
                    modeText = (TextView)findViewById(R.id.modeText);
                    break;
                default:
                    radioButton = (RadioButton)findViewById(R.id.statusMenuPlayBack);
                    panelB.setVisibility(View.INVISIBLE);
                    panelA.setVisibility(View.VISIBLE);
                    audioFormatText = (TextView)findViewById(R.id.audioFormatText);
                    samplingRateText = (TextView)findViewById(R.id.samplingRateText);
                    
                    break;
            }
            // The listener is removed while the radio button is checked in code, so that this
            // check does not call onCheckedChanged, which would run applyTransition again.
            modeGroup.setOnCheckedChangeListener(null);
            if(radioButton != null)
            {
                radioButton.setChecked(true);
            }
            modeGroup.setOnCheckedChangeListener(this);
            
            if (currentPage == 0)
            {
                // Sub-mode 0 gets normalBackgrounds and sub-mode 1 gets alternateBackgrounds; any
                // other value leaves the icons' backgrounds as they were.
                switch (pageModes[currentPage])
                {
                    case 0:
                        for (int i = 0; i < 13; i++) {
                            iconViews[i].setBackgroundResource(this.normalBackgrounds[i]);
                        }
                        break;
                    case 1:
                        for (int i = 0; i < 13; i++) {
                            iconViews[i].setBackgroundResource(this.alternateBackgrounds[i]);
                        }
                        break;
                }
                this.needsRedraw = true;
                // createFadeAnimation(true) fades from alpha 0 to 1 over 800 ms; because all icons
                // share this object, the single start call below runs the fade on all 13.
                this.fadeAnimation = createFadeAnimation(true);
                for (int i = 0; i < 13; i++) {
                    startIconAnimation(i);
                }
                this.fadeAnimation.start();
            }                
        }
        else
        { /* ステータスページを表示 */
            switch (pageModes[currentPage])
            {
                case 1:
                    setContentView(2130903081);
                    findVideoTextViews();
                    break;
                case 2:
                    setContentView(2130903079);
                    hdmiVideoText = (TextView)findViewById(R.id.hdmiVideoFormat);
                    hdmiBitDepthText = (TextView)findViewById(R.id.hdmiBitDepth);
                    hdmiColorSpaceText = (TextView)findViewById(R.id.hdmiColorSpace);
        
                    hdmi2VideoText = (TextView)findViewById(R.id.hdmi2VideoFormat);
                    hdmi2BitDepthText = (TextView)findViewById(R.id.hdmi2BitDepth);
                    hdmi2ColorSpaceText = (TextView)findViewById(R.id.hdmi2ColorSpace);       
                    break;
                default:
                    setContentView(2130903080);
                    inputText = (TextView)findViewById(R.id.inputText);
                    findVideoTextViews();
                    break;
            }                
        }
        
        // The pending poll is removed before one is posted 3 ms later, so repeated calls keep a
        // single message-1 loop instead of stacking several.
        handler.removeMessages(1);
        handler.sendMessageDelayed(handler.obtainMessage(1),
        3L);
        // On page 1 the content view was just replaced, so the radio groups are looked up again
        // and wired to this listener in the new layout.
        modeGroup = (RadioGroup)findViewById(R.id.statusMenu);
        modeGroup.setOnCheckedChangeListener(this);
    
        inputGroup = (RadioGroup)findViewById(R.id.statusMenu2);
        inputGroup.setOnCheckedChangeListener(this);      
    }

    /**
     * Cancels and resets the shared fade, and drops any pending message 0, which would start it
     * again in handleMessage.
     */
    private void stopIconFade()
    {		 
        if (this.fadeAnimation != null) {
            this.fadeAnimation.cancel();
            this.fadeAnimation.reset();
        }
        needsRedraw = true;
        if (handler != null) {
            handler.removeMessages(0);
        }
    }    

    /**
     * popup true fades in from 0 to 1 and false fades out from 1 to 0; both take 800 ms and report
     * to animationListener.
     */
    public final AlphaAnimation createFadeAnimation(boolean popup)
    {
        float initAlpha = 1.0F;
        float finalAlpha = 0.0F;
        if (popup)
        {
            initAlpha = 0.0F;
            finalAlpha = 1.0F;
        }
        AlphaAnimation fadeAnim = new AlphaAnimation(initAlpha, finalAlpha);
        fadeAnim.setDuration(800L);
        fadeAnim.setAnimationListener(this.animationListener);
        return fadeAnim;
    }

    @Override
    public final void onMessage(final Message msg)
    {
        // Dispatches replies by msg.what: 27 carries a Payload digit string for page 0, 29 a
        // SourceInfo mode name, 8 a CommandData whose command 19 carries the page 1 video string,
        // and 26 a TextInfo flag string. Branches 27, 29 and 8 ignore data while another page is
        // shown.
        if (msg.what == 27)
        {
            String listeningMode = ((Payload)msg.obj).data;
            if (listeningMode == null) return ;
            if ((!listeningMode.equals("")) && (currentPage == 0))
            {
                switch (pageModes[currentPage])
                {
                    case 0:
                        // Sub-mode 0 reads chars 0-1 as a two-digit format index and chars 2-3 as
                        // a sampling rate index, so the string must have at least 17 characters
                        // with digits in those four places. Example: "0502" followed by
                        // "1100000000000" shows audioFormatNames[5] and samplingRateNames[2],
                        // makes frames 0 and 1 visible and hides the other 11.
                        int format = Integer.parseInt(listeningMode.substring(0, 2));
                        int samplingRate = Integer.parseInt(listeningMode.substring(2, 4));
                        String str;
                        // The bounds 0-27 and 0-6 match the lengths of the two name tables; any
                        // index outside them shows "---".
                        if ((format >= 0) && (format <= 27))
                        {
                            str = this.audioFormatNames[format];
                            if (this.audioFormatText != null) {

                                this.audioFormatText.setText(str);                                
                            }                                
                         } 
                         else
                         {
                            str = "---";
                            if (this.audioFormatText != null) {

                                this.audioFormatText.setText(str);                                
                            } 
                         }
                        if ((samplingRate >= 0) && (samplingRate <= 6))
                        {
                         str = this.samplingRateNames[samplingRate];
                         if (this.samplingRateText != null) {
                             samplingRateText.setText(str);
                         }
                        }
                         else
                         {                          
                              str = "---";
                              if (this.samplingRateText != null) {
                                  samplingRateText.setText(str);
                              }                              
                          }                        
                        for (int i = 0; i < 13; i++) {
                            // Frame i is visible only when char i+4 is '1'; any other character
                            // hides it.
                            if (listeningMode.charAt(i + 4) - '0' == 1) {
                                this.frameViews[i].setVisibility(View.VISIBLE);
                            } else {
                                this.frameViews[i].setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    case 1:
                        for (int i = 0; i < 13; i++) {
                            // Sub-mode 1 reads the 13 frame flags from chars 25 to 37, so the
                            // string must have at least 38 characters; the format and rate texts
                            // are left unchanged.
                            if (listeningMode.charAt(i + 25) - '0' == 1) {
                                this.frameViews[i].setVisibility(View.VISIBLE);
                            } else {
                                this.frameViews[i].setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                }
            }
        }
        else if (msg.what == 29)
        {
            String modeName = ((SourceInfo)msg.obj).name;
             // Only page 0 in sub-mode 1 shows this name, and a null or empty name becomes "---".
             if (this.currentPage == 0) {
                 switch (this.pageModes[this.currentPage])
                 {
                     case 1:
                         if ((modeName == null) || (modeName.equals(""))) {
                             modeName = "---";
                         }
                         if (this.modeText != null) {
                             this.modeText.setText(modeName);
                         }
                         break;
                 }
             }
            
        }
        else if (msg.what == 8)
        {
            CommandData video = (CommandData)msg.obj;
            // Only command 19 is handled here; it is the same id that the page 1 poll passes to
            // queryTunerChannel.
            if (video.commandId == 19)
            {
                String str = video.text;
                if (str == null) return;
    
                // Page 1 only; each sub-mode below reads its own slice of the same string.
                if ((str != "") && (this.currentPage == 1))
                {
                    int num;
                    switch (this.pageModes[this.currentPage])
                    {
                        case 0:
                            // Sub-mode 0 reads chars 0-6: an input digit (0-5), a two-digit video
                            // format (0-11), then one digit each for aspect (0-3), range (0-4),
                            // bit depth (0-4) and color space (0-6). Example: "4092231" shows
                            // HDMI, 1080/60p, 16:9, RGB Full, 36bit(12bit*3) and Standard. A digit
                            // out of range leaves that field's earlier text.
                            if ((str != null) && (!str.equals("")))
                            {
                                // Subtracting 48, the code of '0', turns a digit character into
                                // its value; a non-digit gives a value below 0 or above 9, which
                                // fails every range check here and is skipped.
                                num = (str.charAt(0) - 48);
                                if ((num >= 0) && (num <= 5))
                                {
                                    if (this.inputText != null) {
    
                                        this.inputText.setText(this.inputNames[num]);	                                    
                                    }
                                }
    
                                num = Integer.parseInt(str.substring(1, 3));
                                if ((num >= 0) && (num <= 11))
                                {
                                    if (this.videoFormatText != null) {
                                        
                                        this.videoFormatText.setText(this.videoFormatNames[num]);
                                    }                                    
                                }
                                num = (str.charAt(3) - 48);
                                if ((num >= 0) && (num <= 3))
                                {
                                    if (this.aspectText != null) {

                                        this.aspectText.setText(this.aspectNames[num]);
                                    }                                    
                                }
                                num = (str.charAt(4) - 48);
                                if ((num >= 0) && (num <= 4))
                                {
                                    if (this.rangeText != null) {

                                        this.rangeText.setText(this.rangeNames[num]);
                                    }                                    
                                }
                                num = (str.charAt(5) - 48);
                                if ((num >= 0) && (num <= 4))
                                {
                                    if (this.bitDepthText != null) {
                                        this.bitDepthText.setText(this.bitDepthNames[num]);
                                    }                                    
                                }
                                num = (str.charAt(6) - 48);
                                if ((num >= 0) && (num <= 6))
                                {
                                    if (this.colorSpaceText != null) {
                                        this.colorSpaceText.setText(this.colorSpaceNames[num]);
                                    }                                    
                                }                            
                            }
                            break;
                    
                        case 1: /* ビデオ情報 */
                        
                            if ((str != null) && (!str.equals("")))
                            { 
                                // Sub-mode 1 uses chars 7-12: a two-digit format at 7-8, then one
                                // digit each for aspect, range, bit depth and color space, with
                                // the same bounds as sub-mode 0 and no input digit.
                                num = Integer.parseInt(str.substring(7, 9));
                                if ((num >= 0) && (num <= 11))
                                {
                                    if (this.videoFormatText != null) {

                                        this.videoFormatText.setText(this.videoFormatNames[num]);
                                    }
                                } /* アスペクト */
                                num = str.charAt(9) - 48;
                                if ((num >= 0) && (num <= 3))
                                {
                                    if (this.aspectText != null) {

                                        this.aspectText.setText(this.aspectNames[num]);
                                    }
                                } /* レンジ */
                                num = str.charAt(10) - 48;
                                if ((num >= 0) && (num <= 4))
                                {
                                    if (this.rangeText != null) {

                                        this.rangeText.setText(this.rangeNames[num]);
                                    }
                                } /* ビットデプス */
                                num = str.charAt(11) - 48;
                                if ((num >= 0) && (num <= 4))
                                {
                                    if (this.bitDepthText != null) {

                                        this.bitDepthText.setText(this.bitDepthNames[num]);
                                    }
                                } /* カラースペース */
                                num = str.charAt(12) - 48;
                                // This break leaves the switch, but it is the last step, so an
                                // out-of-range color space only skips that text.
                                if ((num < 0) || (num > 6)) break;
                                if (this.colorSpaceText != null) {


                                    this.colorSpaceText.setText(this.colorSpaceNames[num]);
                                }                                
                            }
                            break;
                        case 2: /* HDMI 情報 */
                            if ((str != null) && (!str.equals("")))
                            {
                                // Sub-mode 2 reads two blocks, chars 13-20 for the first set of
                                // HDMI views and chars 21-28 for the second, so the string needs
                                // at least 29 characters. Each block holds a two-digit format, one
                                // bit-depth digit and five flags for color spaces 2 to 6.
                                num = Integer.parseInt(str.substring(13, 15));
                                if ((num >= 0) && (num <= 11))
                                {
                                    if (this.hdmiVideoText != null) {

                                        this.hdmiVideoText.setText(this.videoFormatNames[num]);
                                    }
                                }                                                                 
                                num = str.charAt(15) - 48;
                                if ((num >= 0) && (num <= 4))
                                {
                                    if (this.hdmiBitDepthText != null) {

                                        this.hdmiBitDepthText.setText(this.bitDepthNames[num]);
                                    }
                                } 
                                
                                // Each flag equal to '1' adds its color space name; unset flags
                                // add empty strings, but their separating spaces stay in the
                                // format of three names, a newline, then two. Example: flags
                                // "10010" give xvYCC601 and two spaces on the first row, and
                                // AdobeYCC601 and one space on the second. If no flag is set the
                                // text is "---".
                                String cs1 = (str.charAt(16) == '1') ? this.colorSpaceNames[2] : "";
                                String cs2 = (str.charAt(17) == '1') ? this.colorSpaceNames[3] : "";
                                String cs3 = (str.charAt(18) == '1') ? this.colorSpaceNames[4] : "";
                                String cs4 = (str.charAt(19) == '1') ? this.colorSpaceNames[5] : "";
                                String cs5 = (str.charAt(20) == '1') ? this.colorSpaceNames[6] : "";
                                String csList;

                                if ((cs1.equals("")) && (cs2.equals("")) && (cs3.equals("")) && (cs4.equals("")) && (cs5.equals(""))) {
                                    csList = "---";
                                }
                                else {
                                    csList = String.format("%s %s %s\n%s %s", new Object[] { cs1, cs2, cs3, cs4, cs5 });
                                }

                                if (this.hdmiColorSpaceText != null)
                                {
                                      this.hdmiColorSpaceText.setText(csList);
                                }
                                // The second block repeats the first block's layout, eight
                                // characters further along.
                                num = Integer.parseInt(str.substring(21, 23));
                                if ((num >= 0) && (num <= 11) && (this.hdmi2VideoText != null))
                                {
                                    this.hdmi2VideoText.setText(this.videoFormatNames[num]);
                                }
                                
                                num = str.charAt(23) - 48;
                                if ((num >= 0) && (num <= 4))
                                {
                                    if (this.hdmi2BitDepthText != null) {

                                        this.hdmi2BitDepthText.setText(this.bitDepthNames[num]);
                                    }
                                } 
                                
                                String hdmi2Cs1 = (str.charAt(24) == '1') ? this.colorSpaceNames[2] : "";
                                String hdmi2Cs2 = (str.charAt(25) == '1') ? this.colorSpaceNames[3] : "";
                                String hdmi2Cs3 = (str.charAt(26) == '1') ? this.colorSpaceNames[4] : "";
                                String hdmi2Cs4 = (str.charAt(27) == '1') ? this.colorSpaceNames[5] : "";
                                String hdmi2Cs5 = (str.charAt(28) == '1') ? this.colorSpaceNames[6] : "";
                                String cs2List;

                                if ((hdmi2Cs1.equals("")) && (hdmi2Cs2.equals("")) && (hdmi2Cs3.equals("")) && (hdmi2Cs4.equals("")) && (hdmi2Cs5.equals(""))) {                                 
                                    cs2List = "---";
                                }
                                else {
                                    cs2List = String.format("%s %s %s\n%s %s", new Object[] { hdmi2Cs1, hdmi2Cs2, hdmi2Cs3, hdmi2Cs4, hdmi2Cs5 });
                                }

                                if (this.hdmi2ColorSpaceText != null)
                                {
                                    this.hdmi2ColorSpaceText.setText(cs2List);                                    
                                }
                            }
                            break;
                        default:
                            break;
                    }                    
                }
            }
        }
        else if (msg.what == 26)
        {
            TextInfo ti = (TextInfo)msg.obj;
            // Unlike the other branches this one does not check the page: char 8 equal to '1'
            // hides the videoInfoForeignFormat row. That row is looked up without a null check, so
            // it must exist in the current layout.
            String errorCode = ti.text;
            if (errorCode == null) {
                return;
            }
            if ((!errorCode.equals("")) && (errorCode.charAt(8) - '0' == 1))
            {
                ((LinearLayout)findViewById(R.id.videoInfoForeignFormat)).setVisibility(View.GONE);                    
            }
            
        }
    }        
    

    @Override
    protected final boolean onBackClicked() {
        // Closes this screen with transition type 3 and reports the click as handled.
        setTransitionType(3);
        finishWithAnimation();
        return true;
    }

    /**
     * Attaches the shared fade to icon i; applyTransition attaches it to all 13 icons before
     * calling start.
     */
    public final void startIconAnimation(int i)
    {
        this.iconViews[i].setAnimation(this.fadeAnimation);
    }

    @Override
    protected final boolean onSettingClicked()
    { /* 環境設定画面へ飛ぶ */
        // Opens the settings screen with the same transition type as the back path.
        setTransitionType(3);
        navigateTo(SettingActivity.class);
        return true;
    }

    /**
     * Message 0 starts the fade. Message 1 is the poll: page 0 runs queryAst in sub-mode 0, and
     * queryListeningMode then queryAst in sub-mode 1. Page 1 runs queryTunerChannel(19), preceded
     * by queryRgc in sub-mode 2. The poll then re-posts itself after 1000 ms, so it keeps running
     * until a removeMessages call clears it.
     */
    public boolean handleMessage(Message paramMessage)
    {
        switch (paramMessage.what)
        {
            case 0:
                this.fadeAnimation.start();
                break;
            case 1:
                if (currentPage == 0)
                {
                    int i = pageModes[currentPage];

                    switch (i)
                    {
                        case 0:
                            AvrController.getInstance().queryAst();
                            break;
                        case 1:
                            AvrController.getInstance().queryListeningMode();
                            AvrController.getInstance().queryAst();
                            break;
                    }
                }
                else if (currentPage == 1) {
                    if (pageModes[currentPage] == 2)
                    {
                        AvrController.getInstance().queryRgc();
                    }
                    AvrController.getInstance().queryTunerChannel(19);
                }
                Log.d("cmd send", "cmd send");
                // The poll is rescheduled whatever the page or sub-mode, including combinations
                // that send no query, such as page 0 with sub-mode 2.
                handler.sendMessageDelayed(handler.obtainMessage(1), 1000L);       
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Both radio groups share this listener. PlayBack, Decode and Tuner set the current page's
     * sub-mode to 0, 1 or 2. Dev switches to page 0 and reloads its base layout, and EQ switches
     * to page 1, keeping that page's earlier sub-mode. Every change, including an unknown id,
     * stops the fade and rebuilds through applyTransition.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        stopIconFade();
        switch (checkedId)
        {
            case R.id.statusMenuPlayBack:
                pageModes[currentPage] = 0;                
                break;
            case R.id.statusMenuDecode:
                pageModes[currentPage] = 1;
                break;
            
            case R.id.statusMenuDev: /* オーディオインフォメーション */
                currentPage = 0;
                // Page 0's branch of applyTransition never calls setContentView, so the base
                // layout is restored here before it runs.
                setContentView(2130903078);
                break;
                
            case R.id.statusMenuEQ: /* ビデオインフォメーション */
                currentPage = 1;
                break;
                
                case R.id.statusMenuTuner: /* HDMI INPUT */
                pageModes[currentPage] = 2;
                 break;
                 
             default:
                break;
        }
             applyTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Built only when the static array is still null, so later instances keep the sub-modes
        // chosen earlier.
        if (pageModes == null)
        {
            pageModes = new int[2];
            pageModes[0] = 0;
            pageModes[1] = 0;
        }
        // Created before anything can post to it; applyTransition, run from onResume, posts the
        // first poll.
        handler = new Handler(this);
        initLayout(layoutId, "STATUS");
        setLayoutMode(1);
        this.normalBackgrounds = new int[] { 2130838049, 2130838034, 2130838055, 2130838067, 2130838070, 2130838061, 2130838058, 2130838064, 2130838052, 2130838037, 2130838040, 2130838043, 2130838046 };

        this.alternateBackgrounds = new int[] { 2130838050, 2130838035, 2130838056, 2130838068, 2130838071, 2130838062, 2130838059, 2130838065, 2130838053, 2130838038, 2130838041, 2130838044, 2130838047 };

        // frameIds[i] and iconIds[i] describe the same position; flag i in a message-27 string
        // toggles frameViews[i].
        this.frameIds = new int[] { R.id.frontL, R.id.center, R.id.frontR, R.id.rearR, R.id.rearRH, R.id.surRight, R.id.satellite, R.id.satelliteH, R.id.frontH, R.id.frontT, R.id.midT, R.id.rearT, R.id.rearTH };

        this.iconIds = new int[] { R.id.iconFrontL, R.id.iconCenter, R.id.iconFrontR, R.id.iconRearR, R.id.iconRearRH, R.id.iconSurRight, R.id.iconSatellite, R.id.iconSatelliteH, R.id.iconFrontH, R.id.iconFrontT, R.id.iconMidT, R.id.iconRearT, R.id.iconRearTH };

        this.iconViews = new ImageView[13];
        this.frameViews = new FrameLayout[13];
        
        // 28 names for the format indexes 0-27 checked in onMessage; several indexes repeat the
        // same name.
        this.audioFormatNames = new String[] { "ANALOG", "ANALOG", "ANALOG", "PCM", "PCM", "DOLBY DIGITAL", "DTS", "DTS-ES Matrix", "DTS-ES Discrete", "DTS 96/24", "DTS 96/24 ES Matrix", "DTS 96/24 ES Discrete", "MPEG-2 AAC", "WMA9 Pro", "DSD->PCM", "HDMI THROUGH", "DOLBY DIGITAL PLUS", "DOLBY TrueHD", "DTS EXPRESS", "DTS-HD Master Audio", "DTS-HD High Resolution", "DTS-HD High Resolution", "DTS-HD High Resolution", "DTS-HD High Resolution", "DTS-HD High Resolution", "DTS-HD High Resolution", "DTS-HD High Resolution", "DTS-HD Master Audio" };


        this.samplingRateNames = new String[] { "32kHz", "44.1kHz", "48kHz", "88.2kHz", "96kHz", "176.4kHz", "192kHz" };

        // The length of each table is one more than the upper bound its onMessage check uses: 6
        // inputs, 12 video formats, 4 aspects, 5 ranges, 5 bit depths and 7 color spaces, with
        // index 0 showing "---".
        this.inputNames = new String[] { "---", "VIDEO", "S-VIDEO", "COMPONENT", "HDMI", "Self OSD/JPEG" };

        this.videoFormatNames = new String[] { "---", "480/60i", "576/50i", "480/60p", "576/50p", "720/60p", "720/50p", "1080/60i", "1080/50i", "1080/60p", "1080/50p", "1080/24p" };

        this.aspectNames = new String[] { "---", "4:3", "16:9", "14:9" };

        this.rangeNames = new String[] { "---", "RGB Limit", "RGB Full", "YcbCr444", "YcbCr422" };

        this.bitDepthNames = new String[] { "---", "24bit(8bit*3)", "30bit(10bit*3)", "36bit(12bit*3)", "48bit(16bit*3)" };

        this.colorSpaceNames = new String[] { "---", "Standard", "xvYCC601", "xvYCC709", "sYCC", "AdobeYCC601", "AdobeRGB" };
        
       modeGroup = (RadioGroup)findViewById(R.id.statusMenu);
        this.inputGroup = ((RadioGroup)findViewById(R.id.statusMenu2));     
        // Wired here for the first layout; applyTransition looks the groups up and wires them
        // again after each rebuild.
        modeGroup.setOnCheckedChangeListener(this);
        this.inputGroup.setOnCheckedChangeListener(this);      
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Routes the hardware back key through onBackClicked, so it closes the screen with the
            // same transition; other keys get the default handling.
            case KeyEvent.KEYCODE_BACK:
                onBackClicked();
                return true;     
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onPause()
    {
        super.onPause();
        // Stops the fade and removes both handler messages so that neither the poll nor the fade
        // runs while paused.
        stopIconFade();
        handler.removeMessages(0);
         handler.removeMessages(1);       
    }    

    public void onResume()
    {
        super.onResume();
        // Each resume rebuilds the current page and starts the poll again.
        applyTransition();
        return;
    }
}
