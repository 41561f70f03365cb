/*
 * Shows up to three text lines of now-playing data from the shared PlayListDataController
 * singleton, and moves to another screen when the controller's current list calls for it. onResume
 * first draws the list the controller already holds through notifyUpdate, then asks it for a new
 * list. Each later message goes to the controller's handleMessage, whose result code picks one of
 * three actions: re-route and redraw, redraw the text only, or take the back path. Leaving by the
 * back or setting buttons, or by modes 0 to 2, releases the controller and nulls the field, after
 * which the update paths skip their work.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.setting.SettingActivity;

/**
 * Screen for a three-line now-playing display driven by the shared PlayListDataController; the
 * current list's screenType decides whether this screen stays shown or hands off to a message or list
 * screen.
 */
public class SiriusPlayActivity extends BaseActivity
{
    private TextView textLine4;
    private TextView textLine3;
    private TextView textLine1;
    Button playButton;
    private Button stopButton;
    ImageView leftIcon;
    ImageView rightIcon;
    ButtonTouchFader helper;

    /**
     * Filled from getInstance when the activity is built and set to null once released; every use
     * below checks for null first except onCreate, which reads it while the field still holds the
     * initial instance.
     */
    PlayListDataController manager = PlayListDataController.getInstance();

    /**
     * The play and stop buttons both get these same two listener instances in onCreate.
     */
    private View.OnClickListener clickListener = new SiriusPlayClickListener(this);
    private android.view.View.OnTouchListener touchListener = new SiriusPlayTouchListener(this);
    
    /**
     * Routes on the current list's screenType: 0 and 99 go to the message screen, 1 goes to the list
     * screen, and 2 to 6 stay here. Any other id is logged and still shown here.
     */
    private void notifyUpdate()
    { /* 情報を更新する */
        if(manager != null)
        {
            final CommandData pli = manager.getCurrentList();
            if (pli != null) {
                switch (pli.screenType)
                {
                    case 0:
                    case 99:
                        {
                            // The return skips the play-button and text updates, since this screen
                            // is being finished in favour of the message screen.
                            setTransitionType(-2);
                            navigateAndFinish(ItemMessageActivity.class);
                            return;
                        }

                    case 1:
                        {
                            setTransitionType(-2);
                            navigateAndFinish(ItemListActivity.class);
                            return;
                        } /* リスト */

                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        {
                            break;
                        }

                    default:
                        {
                            AppLog.logError("hjf SiriusPlay OnParseResult default");
                            break;
                        }

                }

                // The play button is shown only while the list's selected flag is set; onCreate
                // starts it hidden.
                if (pli.selected)
                { /* 再生ボタンを表示 */
                    playButton.setVisibility(View.VISIBLE);
                }
                else
                { /* 再生ボタンを非表示 */
                    playButton.setVisibility(View.INVISIBLE);
                }

                // Only the stay-here cases reach this redraw; the re-routing cases have already
                // returned.
                applyTransition();
            }
        }
    }

    private void applyTransition()
    { /* 画面を更新する */
        if(manager!= null)
        {
            final CommandData pli = manager.getCurrentList();            
            if (pli != null) {
                /* 3行情報を更新 */
                for (int i = 0; i < pli.pageCount; i++) {
                    // The loop stops at the smaller of pageCount and the real number of items, so a
                    // pageCount larger than the list cannot index past the end.
                    if (i >= pli.items.size()) {
                        break;
                    }
                    
                    // Each item is cast to RecordInfo, so the current list must hold only that
                    // type when this screen draws it; null entries are skipped.
                    RecordInfo pi = (RecordInfo) pli.items.get(i);
                    if (pi != null) {
                        switch (pi.index)
                        {
                            case 1:
                                {
                                    textLine1.setText(pi.label);
                                    break;
                                } /* LINE 1 */
        
                            case 3:
                                {
                                    this.textLine3.setText(pi.label);
                                    break;
                                } /* LINE 3 */
        
                            case 4:
                                {
                                    textLine4.setText(pi.label);
                                    break;
                                } /* LINE 4 */                        
                        }
                    }
                }
            }
        }
    }

    /**
     * Modes 0, 1 and 2 release the controller and close the screen with no navigation target; any
     * other mode, or a controller that was already released, does nothing.
     */
    @Override
    protected final void onModeSelected(int Mode)
    { /* ボタンを押したとき */
        if(manager != null)
        {
            switch (Mode)
            {
                case 0:
                case 1:
                case 2:
                    {
                        // release runs before the field is cleared, so within this activity the
                        // singleton is released once; the null field then makes later messages and
                        // resumes skip their work.
                        manager.release();
                        manager = null;
                        SiriusPlayActivity.this.finish();
                        break;
                    }
            }
        }
    }

    /**
     * Lets the controller interpret the message and acts on its result: 1 re-routes and redraws
     * through notifyUpdate, 2 redraws only the text lines, and 4 runs the back path; other codes
     * change nothing here.
     */
    @Override
    public final void onMessage(Message msg)
    { /*
         * AVRControllerから通知が来た場合の処理
         */
        if(manager != null)
        {
            int result = manager.handleMessage(msg);

            if(1 == result)
            {	notifyUpdate();}
            else if(2 == result)
            {	applyTransition();}
            else if(4 == result)
            {	onBackClicked();}
        }
    }

    @Override
    protected final boolean onBackClicked()
    {
        // Navigates to the input selection screen through navigateAndClearTop, then releases the
        // controller; returning true reports the click as handled.
        setTransitionType(5);
        navigateAndClearTop(InputSelActivity.class);
        
        if(manager != null)
        {
            manager.release();
            manager = null;
        }
        return true;
    }

    @Override
    protected final boolean onSettingClicked()
    {
        // Same release pattern as the back path, but opens the settings screen and finishes this
        // one.
        setTransitionType(3);
        navigateAndFinish(SettingActivity.class);
        
        if(manager != null)
        {
            manager.release();
            manager = null;
        }
        return true;
    }

    @Override
    protected final boolean onBackKeyPressed()
    { /* BACK キー 無視 */
        // Returning true consumes the hardware back key, so it does not leave this screen; the
        // on-screen back button through onBackClicked does.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The controller field is used here without a null check; it is still the instance set by
        // the field initializer, because nothing in this instance has released it yet.
        initLayout(2130903056, manager.getModeName());
        setLayoutMode(3);

        playButton = (Button)findViewById(R.id.siriusPlayPlayButton);
        stopButton = (Button)findViewById(R.id.siriusPlayStopButton);

        playButton.setOnTouchListener(touchListener);
        playButton.setOnClickListener(clickListener);

        stopButton.setOnTouchListener(touchListener);
        stopButton.setOnClickListener(clickListener);

        // Starts hidden; notifyUpdate in onResume shows the button if the current list is
        // selected.
        playButton.setVisibility(View.INVISIBLE);
        textLine4 = (TextView)findViewById(R.id.siriusPlayText4);
        textLine3 = (TextView)findViewById(R.id.siriusPlayText3);
        textLine1 = (TextView)findViewById(R.id.siriusPlayText1);
        // Horizontal scrolling keeps each label on one row, and the END ellipsize setting below
        // cuts long labels with a trailing ellipsis.
        textLine4.setHorizontallyScrolling(true);
        textLine3.setHorizontallyScrolling(true);
        textLine1.setHorizontallyScrolling(true);

        textLine4.setEllipsize(TextUtils.TruncateAt.END);
        textLine3.setEllipsize(TextUtils.TruncateAt.END);
        textLine1.setEllipsize(TextUtils.TruncateAt.END);

        leftIcon = (ImageView)findViewById(R.id.siriusPlayLeftImage);
        rightIcon = (ImageView)findViewById(R.id.siriusPlayRightImage);
        helper = new ButtonTouchFader();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Draws the list the controller already holds before asking for a new one; requestList
        // still runs when notifyUpdate re-routes, because its return only leaves notifyUpdate.
        notifyUpdate();
        if(manager != null)
        {
            manager.requestList();
        }
    }    
}
