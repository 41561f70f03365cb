/*
 * Runs a playback screen that shows the current item's title, artist, album and elapsed time, and
 * turns its buttons into transport commands on the shared PlayListDataController. Controller
 * messages reach onMessage, which calls notifyUpdate or applyTransition. notifyUpdate reads the
 * current CommandData and either leaves for a message or list screen, or sets playMode, swaps the
 * status images and then lets applyTransition copy labelled items into the text views. A Handler
 * runs tickRunnable, and onTimerTick advances playTime while playing and re-requests the list. The
 * back, setting and mode-selection exits release the controller and null player, so the other
 * methods check player first.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.setting.SettingActivity;

public class ItemPlayActivity extends BaseActivity {
    
    private TextView albumText;
    TextView timeText;
    ButtonTouchFader indicatorAnimator;
    /**
     * notifyUpdate reschedules tickRunnable at a 1000 ms delay only when this is above 3; onCreate
     * resets it to 0.
     */
    int tickCount;
    Map<Button, ImageView> itemMap;
    // 0: stopped, 1: playing (time display advances), 2/3: searching, 4: paused
    int playMode;
    // elapsed playback time in seconds
    int playTime;
    Button playButton;
    Button nextButton;
    Button forwardButton;
    Button repeatButton;
    Button shuffleButton;
    Button rewindButton;
    Button backButton;
    Button randomButton;
    ImageView infoIcon;
    ImageView statusIcon;
    private ImageView statusBar;
    ImageView indicatorOne;
    ImageView indicatorTwo;
    ImageView indicatorThree;
    ImageView indicatorFour;
    ImageView indicatorFive;
    ImageView indicatorSix;
    private TextView titleText;
    private TextView artistText;
    /**
     * The play, rewind and forward clicks set this, and onTimerTick clears it. On that tick it
     * calls requestList once instead of doing a normal tick.
     */
    boolean refreshPending = false;
    /**
     * The instance comes from getInstance. After release it is set to null, which marks that this
     * screen no longer uses the controller.
     */
    PlayListDataController player = PlayListDataController.getInstance();
    /**
     * A Handler created with no arguments uses the looper of the thread that builds the activity,
     * so posted ticks run on that thread.
     */
    Handler handler = new Handler();
    /**
     * Holds a reference to this activity. onCreate schedules it first, and notifyUpdate may
     * reschedule it.
     */
    Runnable tickRunnable = new ItemPlayTickRunnable(this);    
    
    /**
     * Modes 0, 1 and 2 release the controller and close this screen. Any other mode does nothing,
     * and so does any call after player has been released.
     */
    @Override
    protected final void onModeSelected(int mode) {
        
        if(player != null) {
            switch (mode) {
            case 0:
            case 1:
            case 2:
                
                player.release();
                player = null;
                finish();
                break;
            default:
                break;
            }
        }
    }

    @Override
    public final void onMessage(Message msg) {
        
        if(player != null) {
            // The result picks the reaction: 1 runs a full refresh, 2 updates only the text views,
            // and 4 leaves as the back button does. Any other value is ignored.
            int state = player.handleMessage(msg);
            if(1 == state) {
                notifyUpdate();
            }
            else if (2 == state){
                applyTransition();
            }
            else if (4 == state) {
                onBackClicked();
            }
        }
    }
    
    @Override
    protected final boolean onBackClicked() {
        
        // The controller is released only after navigation has been requested, so it is not used
        // again once the screen starts leaving.
        setTransitionType(5);
        navigateAndClearTop(InputSelActivity.class);
        if(player != null) {
            player.release();
            player = null;
        }
        
        return true;
    }
    
    @Override
    protected final boolean onSettingClicked() {
        
        setTransitionType(3);
        navigateAndFinish(SettingActivity.class);
        if(player != null) {
            player.release();
            player = null;
        }
        
        return true;
    }
    
    @Override
    protected final boolean onBackKeyPressed() {
        
        // Does not navigate by itself. It makes the same onReturn call as the on-screen back
        // button and reports the key as handled.
        if(player != null) {
            player.onReturn();
        }
        
        return true;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initLayout(2130903054, player.getModeName());
        setLayoutMode(3);
        
        //Get Button
        if(player != null) {
            playButton = (Button) findViewById(R.id.btn_play);
            nextButton = (Button) findViewById(R.id.btn_next);
            forwardButton = (Button) findViewById(R.id.btn_forward);
            rewindButton = (Button) findViewById(R.id.btn_rewind);
            repeatButton = (Button) findViewById(R.id.btn_repeat);
            shuffleButton = (Button) findViewById(R.id.btn_shuffle);
            backButton = (Button) findViewById(R.id.btn_back);
            randomButton =(Button) findViewById(R.id.btn_random);
            // Mode 0 hides forward, rewind and random and keeps repeat; any other mode hides
            // repeat. The listener setup further down follows the same split, so hidden buttons
            // get no listeners.
            if(player.getMode() == 0) {
                forwardButton.setVisibility(View.INVISIBLE);
                rewindButton.setVisibility(View.INVISIBLE);
                randomButton.setVisibility(View.INVISIBLE);
            } else {
                repeatButton.setVisibility(View.INVISIBLE);
            }
        }
        
        //Get TextView
        artistText = (TextView) findViewById(R.id.text3);
        albumText = (TextView) findViewById(R.id.text4);
        timeText = (TextView) findViewById(R.id.text5);
        titleText = (TextView) findViewById(R.id.text2);
        // All four labels are white and stay on one line, and long text is cut off with an
        // ellipsis at the end.
        titleText.setTextColor(Color.rgb(0xff, 0xff, 0xff));
        artistText.setTextColor(Color.rgb(0xff, 0xff, 0xff));
        albumText.setTextColor(Color.rgb(0xff, 0xff, 0xff));
        timeText.setTextColor(Color.rgb(0xff, 0xff, 0xff));
        titleText.setHorizontallyScrolling(true);
        artistText.setHorizontallyScrolling(true);
        albumText.setHorizontallyScrolling(true);
        timeText.setHorizontallyScrolling(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        artistText.setEllipsize(TextUtils.TruncateAt.END);
        albumText.setEllipsize(TextUtils.TruncateAt.END);
        timeText.setEllipsize(TextUtils.TruncateAt.END);
        
        //Get Image
        if(player != null) {
            statusBar = (ImageView) findViewById(R.id.image1);
            infoIcon = (ImageView) findViewById(R.id.info_icon);
            statusIcon = (ImageView) findViewById(R.id.status_text_bk);
            indicatorOne = (ImageView) findViewById(R.id.btn_mark_1);
            indicatorTwo = (ImageView) findViewById(R.id.btn_mark_2);
            indicatorThree = (ImageView) findViewById(R.id.btn_mark_3);
            indicatorFour = (ImageView) findViewById(R.id.btn_mark_4);
            indicatorFive = (ImageView) findViewById(R.id.btn_mark_5);
            indicatorSix = (ImageView) findViewById(R.id.btn_mark_6);
            // The images for indicators six, two and four depend on the controller mode;
            // indicators one and three always get the same image.
            if(player.getMode() == 0) {
                indicatorSix.setImageResource(2130837657);
            }
            else {
                indicatorSix.setImageResource(2130837654);
            }
            indicatorThree.setImageResource(2130837650);
            if(player.getMode() == 0) {
                indicatorTwo.setImageResource(2130837649);
                indicatorFour.setImageResource(2130837656);
            }
            else {
                indicatorTwo.setImageResource(2130837655);
                indicatorFour.setImageResource(2130837651);
            }
            indicatorOne.setImageResource(2130837648);
        }
        
        //Event
        if(player != null) {
            if(player.getMode() == 0) {
                // touchListener and clickListener already exist here, because field initializers
                // run when the activity is constructed, before onCreate.
                repeatButton.setOnTouchListener(touchListener);
                repeatButton.setOnClickListener(clickListener);
            }
            else {
                randomButton.setOnTouchListener(touchListener);
                randomButton.setOnClickListener(clickListener);
                rewindButton.setOnTouchListener(touchListener);
                rewindButton.setOnClickListener(clickListener);
                forwardButton.setOnTouchListener(touchListener);
                forwardButton.setOnClickListener(clickListener);
            }
            
            backButton.setOnTouchListener(touchListener);
            backButton.setOnClickListener(clickListener);
            
            shuffleButton.setOnTouchListener(touchListener);
            shuffleButton.setOnClickListener(clickListener);
            playButton.setOnTouchListener(touchListener);
            playButton.setOnClickListener(clickListener);
            nextButton.setOnTouchListener(touchListener);
            nextButton.setOnClickListener(clickListener);            
        }
        // highlightIndicators skips the animation while this is still null.
        indicatorAnimator = new ButtonTouchFader();
        
        // The counters are reset and the current state is drawn before the first tick is scheduled
        // 200 ms later. Removing callbacks first leaves at most one tick pending.
        playTime = 0;
        tickCount = 0;
        notifyUpdate();
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 200);        
        AppLog.logInfo("hjf ItemPlayActivity onCreate");
    }
    
   
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        AppLog.logInfo("hjf ItemPlayActivity onDestroy");
        
        // Removing pending ticks stops them from running against the destroyed activity before the
        // handler is dropped.
        handler.removeCallbacks(tickRunnable);
        handler = null;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }

    
    @Override
    public void onResume() {
        super.onResume();
        if(player != null) {
            // Each resume asks the controller for a fresh list, so the screen catches up on
            // changes made while it was in the background.
            player.requestList();
        }
    }

    /**
     * Maps screenType to playMode: 2 gives 1 (playing), 3 gives 0 (stopped), 4 and 5 give 2 and 3
     * (searching), and 6 gives 4 (paused). Types 0 and 99 open the message screen and type 1 opens
     * the list screen, and both return without touching any view. Any other type is logged and
     * leaves playMode as it was.
     */
    private void notifyUpdate() {
        
        if(player == null) {
            return;
        }
        
        CommandData itemData = player.getCurrentList();
        if (itemData == null){
            return;
        }
        
        switch(itemData.screenType){
        case 0:
        case 99:
            setTransitionType(-2);
            navigateAndFinish(ItemMessageActivity.class);
            return;
        case 1:
            setTransitionType(-2);
            navigateAndFinish(ItemListActivity.class);
            return;
        case 2:
            playMode = 1;
            break;
        case 3:
            playMode = 0;
            break;
        case 4:
            playMode = 2;
            break;
        case 5:
            playMode = 3;
            break;
        case 6:
            playMode = 4;
            break;
        default:            
            AppLog.logError("hjf ItemPlayActivity OnParseResult default");
            break;
        }
       
        if(player != null) {
            // While playing or searching, once tickCount is above 3, any pending tick is dropped
            // and the next one is set 1000 ms away.
            if(playMode == 1 || playMode == 2 || playMode == 3) {
                if(tickCount > 3) {
                    handler.removeCallbacks(tickRunnable);
                    handler.postDelayed(tickRunnable, 1000);
                }
            }
            // indicatorFive and statusBar use one pair of images while playing or searching, and
            // another pair when stopped (0) or paused (4). The status bar image also depends on
            // the controller mode.
            if(playMode != 0 && playMode != 4) {
                indicatorFive.setImageResource(2130837653);
                if(player.getMode() == 0) {
                    statusBar.setBackgroundResource(2130837647);
                }
                else {
                    statusBar.setBackgroundResource(2130837645);
                }
            }
            else {
                indicatorFive.setImageResource(2130837652);
                if(player.getMode() == 0) {
                    statusBar.setBackgroundResource(2130837646);
                }
                else {
                    statusBar.setBackgroundResource(2130837644);
                }
            }
            CommandData list = player.getCurrentList();
            
            if(list != null) {
                // The back button follows the list's visible flag.
                if (list.visible) {
                    backButton.setVisibility(View.VISIBLE);
                }
                else {
                    backButton.setVisibility(View.INVISIBLE);
                }
                
                // The random button appears only when the list is selected and the controller mode
                // is 1. In mode 0 it stays hidden, which matches onCreate.
                if(list.selected && 1 == player.getMode()) {
                    randomButton.setVisibility(View.VISIBLE);
                }
                else {
                    randomButton.setVisibility(View.INVISIBLE);
                }
                // The text fields are refreshed last, after the images and button visibility.
                applyTransition();
            }
        }
    }
    
    /**
     * Copies item labels into views by index: 1 is the title, 2 the time, 3 the artist and 4 the
     * album. Null items, indexes of 0 or below and other indexes are skipped.
     */
    private void applyTransition() {
        
        if(player == null) {
            return;
        }
        
        CommandData list = player.getCurrentList();
        
        if(list == null) {
            return;
        }
        
        // Stops at whichever is smaller, pageCount or the list size, so a pageCount larger than the
        // list cannot index past its end.
        for(int i = 0;  i < list.pageCount && i < list.items.size(); i++) {
            RecordInfo item = (RecordInfo) list.items.get(i);
            if (item != null && item.index > 0) {
                switch(item.index) {
                case 1: 
                    titleText.setText(item.label);
                    break;
                case 2: 
                    timeText.setText(item.label);
                    // A time label in the form "m:ss" sets playTime in seconds so that ticks count
                    // on from it. For example, "12:05" gives 12*60+5 = 725, and the next playing
                    // tick shows "12:06".
                    String time = item.label;
                    if(time != null) {
                        time = time.trim();
                        int index = time.indexOf(0x3a);// :
                        // If there is no colon, playTime keeps its old value. If either side is
                        // not a number, Integer.valueOf throws, the error is logged and playTime
                        // is unchanged.
                        if(-1 != index) {
                            try {
                                String BEF = time.substring(0,index); 
                                String AFT = time.substring(index+1);
                                playTime = Integer.valueOf(BEF)*60 + Integer.valueOf(AFT);
                            }
                            catch(NumberFormatException e) {
                                AppLog.logError("hjf ItemPlayActivity parseTime NumberFormatException:" + 
                                        time + " index:" + index);
                            }
                            
                        }
                    }
                    break;
                case 3:
                    artistText.setText(item.label);
                    break;
                case 4:
                    albumText.setText(item.label);
                    break;
                default:
                    break;
                }
            }
        }
    }

    // Animates the indicator images that belong to the given button group.
    static void highlightIndicators(ItemPlayActivity activity, int group) {
        if (activity.indicatorAnimator != null) {
            // Group 0 highlights indicator one, group 1 four and two, group 2 three and five, and
            // group 3 six. Any other group does nothing.
            switch (group) {
            case 0: {
                ImageView[] views = {activity.indicatorOne};
                activity.indicatorAnimator.highlight(views);
                break;
            }
            case 1: {
                ImageView[] views = {activity.indicatorFour, activity.indicatorTwo};
                activity.indicatorAnimator.highlight(views);
                break;
            }
            case 2: {
                ImageView[] views = {activity.indicatorThree, activity.indicatorFive};
                activity.indicatorAnimator.highlight(views);
                break;
            }
            case 3: {
                ImageView[] views = {activity.indicatorSix};
                activity.indicatorAnimator.highlight(views);
                break;
            }
            default:
                break;
            }
        }
    }

    /**
     * Turns a button id into a controller command, but only while player is still held. Ids with
     * no case, and all clicks after release, do nothing.
     */
    static void handleButtonClick(ItemPlayActivity activity, int id) {
        if (activity.player != null) {
            switch (id) {
            case R.id.btn_back:
                activity.player.onReturn();
                break;
            case R.id.btn_play:
                // Besides the command, the list is requested now, and refreshPending makes the
                // next tick request it again.
                activity.player.onSkipReverse();
                activity.player.requestList();
                activity.refreshPending = true;
                break;
            case R.id.btn_repeat:
                // The repeat button sends onStop to the controller.
                activity.player.onStop();
                break;
            case R.id.btn_next:
                activity.player.onSkipForward();
                break;
            case R.id.btn_rewind:
                // A click on rewind or forward ends searching through the static stopSearch. The
                // hold handler is what starts searching.
                PlayListDataController.stopSearch();
                activity.refreshPending = true;
                break;
            case R.id.btn_shuffle:
                // While playing (playMode 1) the button pauses. In every other mode, including
                // stopped, searching and paused, it plays.
                if (1 == activity.playMode) {
                    activity.player.onPause();
                    break;
                }
                activity.player.onPlay();
                break;
            case R.id.btn_forward:
                PlayListDataController.stopSearch();
                activity.refreshPending = true;
                break;
            case R.id.btn_random:
                // Calls the static onIPod method on the controller class, not on the held
                // instance.
                PlayListDataController.onIPod();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Only rewind and forward respond to a hold, starting reverse and forward searching. Other ids
     * are ignored.
     */
    static void handleButtonHold(ItemPlayActivity activity, int id) {
        if (activity.player != null) {
            switch (id) {
            case R.id.btn_rewind:
                activity.player.onReverse();
                break;
            case R.id.btn_forward:
                activity.player.onForward();
                break;
            default:
                break;
            }
        }
    }

    // Called once per timer tick; returns whether the tick was handled.
    static boolean onTimerTick(ItemPlayActivity activity) {
        boolean handled;
        if (activity.player == null) {
            handled = false;
        } else if (activity.refreshPending) {
            activity.refreshPending = false;
            activity.player.requestList();
            handled = true;
        } else if (1 == activity.playMode) {
            activity.playTime++;
            // The list is requested every tenth second of play, for example when playTime goes
            // from 129 to 130.
            if (activity.playTime % 10 == 0) {
                activity.player.requestList();
            }
            int minutes = activity.playTime / 60;
            int seconds = activity.playTime % 60;
            // Elapsed seconds are shown as minutes and zero-padded seconds; for example, 125
            // becomes "2:05".
            String text = String.format("%d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds));
            activity.timeText.setText(text);
            handled = true;
        } else if (2 != activity.playMode && 3 != activity.playMode) {
            handled = false;
        } else {
            activity.player.requestList();
            handled = true;
        }
        return handled;
    }
    
    
    /**
     * Built with this activity when the activity is constructed. onCreate then attaches it to the
     * buttons that are active in the current mode.
     */
    private View.OnClickListener clickListener = new ItemPlayClickListener(this);

    private android.view.View.OnTouchListener touchListener = new ItemPlayTouchListener(this);
}
