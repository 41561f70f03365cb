/*
 * Runs a remote-control screen with a grid of nine touch buttons, each with a glow image above it,
 * plus a DIR/BACK image button. Each resume starts a chain of handler messages (what 0) that fades
 * the glows in, in waves 200 ms apart, and only then turns on touch. A touch down picks the slot
 * and arms a long-press message (what 1) for 500 ms later. If that message fires, it sends the
 * slot's long key and sets suppressRelease, so the release sends nothing; otherwise the release
 * sends the short key. onPause clears every pending message and resets the touch and animation
 * state that onResume rebuilds.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.AppLog;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.portal.PortalActivity;
import jp.selvedex.avsoft.android.icontrolav2.setting.SettingActivity;

/**
 *
 * BDPコントロール画面を表すアクティビティクラスです。
 *
 */
public class BdpPlayActivity extends BaseActivity implements
        Handler.Callback, View.OnLongClickListener, View.OnTouchListener{

	// --- フィールド ---
    /** レイアウト状態。通常 or 簡単. */
    private boolean normalMode = true;
    /** プリファレンス. */
    private SharedPreferences prefs;
    /** レイアウト選択モード. */
    private int selectMode;
    /** ハンドラ. */
    private Handler handler;
    /** 1～9ボタン. */
    private Button[] buttons;
    /** BDPボタンの光.　1-9 => 1-9 */
    ImageView[] imageViews;
    /** RadioGroup. */
    private RadioGroup radioGroup;
    /** DIR/BACKボタン. */
    private ImageButton imageButton;
    /** Button.idの配列 */
    private int buttonIds[];
    /** ImageView.idの配列 */
    private int imageIds[];
    /** 明るい背景色 for ボタンをタップした時 */
    private int activeBackgrounds[];
    /** 長押し時の背景 */
    private int idleBackgrounds[];
	/**
	 * One flag per slot, all set to false on each onResume.
	 */
	boolean[] animationDone;
    /**
     * One animation per slot, indexed like buttons and imageViews; it is replaced by startFade and
     * on touch down, and set to null in onPause.
     */
    AlphaAnimation[] animations;
    /**
     * True from onResume until the intro chain ends; while it is true, onClick and onLongClick
     * ignore every view.
     */
    private boolean introRunning = true;
    /**
     * Set when the long-press message fires, so the next release sends no short key; cleared by
     * that release or by onPause.
     */
    private boolean suppressRelease =false;

    /**
     * Slot numbers 0 to 8 index the parallel arrays buttons, imageViews, animations,
     * activeBackgrounds and idleBackgrounds.
     */
    private final int slot0=0;
    private final int slot1=1;
    private final int slot2=2;
    private final int slot3=3;
    private final int slot4=4;
    private final int slot5=5;
    private final int slot6=6;
    private final int slot7=7;
    private final int slot8=8;

    /**
     * Slot of the latest touch down, read later by the long-press message, the release and the
     * fade replay; it starts at 0.
     */
    private int selectedIndex = 0;
    
    /**
     * Duration of every animation that startFade builds, whether it fades in or out;
     * fadeOutDuration is used only by the touch-down animation.
     */
    private final int fadeInDuration = 400;
    private final int fadeOutDuration = 350;
    // イントロ演出の間隔
    private final int introStepDelay = 200;
	private final int modeDefault = 0;
	private final int modeAlternate = 1;
	private final int modeOther = 2;
	/**
	 * Next intro wave, 0 to 4; the message that finds 5 ends the chain.
	 */
	private int introStep=0;
	
	/** ラジオリスナ。 */
    private RadioGroup.OnCheckedChangeListener checkedListener =
        new BdpPlayRadioListener(this);
    private Animation.AnimationListener animationListener =
    		new BdpPlayAnimationListener(this);
    
    /**
     * fadeIn true animates alpha from 0 to 1, false from 1 to 0; the slot gets its active
     * background, is made visible, and its earlier animation is replaced.
     */
    private void startFade(int index,boolean fadeIn)
    {
        	float from = 0f;
        	float to = 1f;
        	animations[index] = new AlphaAnimation(fadeIn?from:to, fadeIn?to:from);
        	animations[index].setDuration(fadeInDuration);
        	animations[index].setAnimationListener(animationListener);
            imageViews[index].setBackgroundResource(activeBackgrounds[index]);
        	imageViews[index].setVisibility(View.VISIBLE);
        	imageViews[index].setAnimation(animations[index]);
        	animations[index].start();
    }
    
    /**
     * Restarts whatever animation the slot holds, so one must have been built since the last
     * onResume; a touch down always builds one before its release or message 2 can get here.
     */
    private void playFade(int index)
    {
    	animations[index].start();
    }

    /** The first end of a slot's glow fades it out again. */
    void onSlotAnimationEnd(int index)
    {
    	startFade(index, false);
    }

    static void logMenuSelected()
    {
    	AppLog.logInfo("BdpPlayActivity menu selected");
    }
	
	// --- コンストラクタ ---
    /**
     * コンストラクタ.
     */
    public BdpPlayActivity() { }

    // --- メソッド ---
    @Override
    protected final boolean onBackClicked() {
    	setTransitionType(3);
    	// Target 1 returns to the input selection screen. Any other value returns to the main
    	// control screen.
    	switch(BdpBackTarget.screen)
    	{
    	case 1:
            navigateAndClearTop(InputSelActivity.class);
            break;
    	case 0:
    	default:
    		navigateAndClearTop(ControlActivity.class);
    		break;
    	}
        return true;

    }

    @Override
    protected final boolean onSettingClicked() {
    	SettingActivity.requestPortalOnBack();
    	setTransitionType(3);
        navigateTo(SettingActivity.class);
        return true;
   }

	@Override
	public boolean handleMessage(Message msg) {
		// Message 0 is one step of the intro chain.
		if(msg.what == 0)
		{
            // Five waves (steps 0 to 4) have run, so the chain stops here, touch is turned on for
            // the nine buttons and the DIR/BACK button starts to respond.
            if(introStep >= 5)
            {
            	introStep =0;
            	handler.removeMessages(0);
		            // ユーザ入力　のオン
		            for(int i=0;i<9;i++)
		            {
		                buttons[i].setOnTouchListener(this);
		            }
		    	introRunning = false;
		    	return true;
            }	
	    	// In each wave, index / 3 + index % 3 equals the step: slot 5 gives 1 + 2 = 3 and slot
	    	// 6 gives 2 + 0 = 2.
	    	switch(introStep)
	    	{
	    	case 0:
	    		startFade(slot0,true);
	    		break;
	    	case 1:
	    		startFade(slot1,true);
	    		startFade(slot3,true);
	    		break;
	    	case 2:
	    		startFade(slot2,true);
	    		startFade(slot4,true);
	    		startFade(slot6,true);
	    		break;
	    	case 3:
	    		startFade(slot5,true);
	    		startFade(slot7,true);
	    		break;
	    	case 4:
	    		startFade(slot8,true);
	    		break;
	    	}
			introStep++;
			// Timing from onResume: wave 0 runs at 200 ms and wave 4 at 1000 ms, and the check at
			// 1200 ms turns touch on.
			handler.sendMessageDelayed(handler.obtainMessage(0), introStepDelay);
		}     	
    	else if(msg.what == 1)
        {
        	// Message 1 is the long press; it fires only if the release has not removed it within
        	// 500 ms of touch down.
        	suppressRelease =true;
	    	// Each slot has its own long-key call, in the same slot order as the short keys in
	    	// onTouch.
	    	switch(selectedIndex)
	    	{
	    	case 0:AvrController.getInstance().sendLongKeyA181AF3E();
	    		break;
	    	case 1:AvrController.getInstance().sendLongKeyA181AF38();
	    		break;
	    	case 2:AvrController.getInstance().sendLongKeyA181AF3D();
	    		break;
	    	case 3:AvrController.getInstance().sendLongKeyA181AFEA();
	    		break;
	    	case 4:AvrController.getInstance().sendLongKeyA181AF39();
	    		break;
	    	case 5:AvrController.getInstance().sendLongKeyA181AFE9();
	    		break;
	    	case 6:AvrController.getInstance().sendLongKeyA181AF24();
	    		break;
	    	case 7:AvrController.getInstance().sendLongKeyA181AF3A();
	    		break;
	    	case 8:AvrController.getInstance().sendLongKeyA181AF25();
	    		break;
	    	}
        	// 選択を解除
	        imageViews[selectedIndex].setBackgroundResource(idleBackgrounds[selectedIndex]);
	        handler.sendMessageDelayed(handler.obtainMessage(2), 300);
        }
    	else if(msg.what == 2)
        {
        	playFade(selectedIndex);
        }
    	else
    	{
			// Any other message code is not handled, so returning false lets the Handler deal with
			// it.
			return false;
    	}
	    return true;
	}
	@Override
	public void onClick(View v) {
		// Clicks on any view reach super only after the intro; before that they are dropped.
		if(!introRunning)
		{
            if(v==imageButton)
            {
                    // A short press of DIR/BACK sends this key; a long press sends the key in
                    // onLongClick.
                    AvrController.getInstance().sendKeyA181AFBC();
            }
            super.onClick(v);
		}
	}
	   @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        initLayout(R.layout.bdp_control, "BDP CONTROL");
	        setLayoutMode(1);
	        // These four arrays are parallel and indexed by slot 0 to 8, in the order of the slot
	        // constants.
	        buttonIds = new int[] {
                    R.id.touch_1, R.id.touch_2, R.id.touch_3,
                    R.id.touch_4, R.id.touch_5, R.id.touch_6,
                    R.id.touch_7, R.id.touch_8, R.id.touch_9
                    };
	        imageIds = new int[] {
                    R.id.bdp_1, R.id.bdp_2, R.id.bdp_3,
                    R.id.bdp_4, R.id.bdp_5, R.id.bdp_6,
                    R.id.bdp_7, R.id.bdp_8, R.id.bdp_9
	            };
	        animations = new AlphaAnimation[9];
	        activeBackgrounds = new int[] {
	        		R.drawable.bd_1,
	        		R.drawable.bd_2,
	        		R.drawable.bd_3,
	        		R.drawable.bd_4,
	        		R.drawable.bd_5,
	        		R.drawable.bd_6,
	        		R.drawable.bd_7,
	        		R.drawable.bd_8,
	        		R.drawable.bd_9,
	        };
	        idleBackgrounds= new int[] {
	        		R.drawable.on_1,
	        		R.drawable.on_2,
	        		R.drawable.on_3,
	        		R.drawable.on_4,
	        		R.drawable.on_5,
	        		R.drawable.on_6,
	        		R.drawable.on_7,
	        		R.drawable.on_8,
	        		R.drawable.on_9,
	        		
	        };
	        animationDone = new boolean[9];
            // The buttons are looked up once here; the glow images are looked up again on each
            // onResume.
            buttons = new Button[9];
            for(int i = 0; i < 9; i++) {
                buttons[i] = (Button) findViewById(buttonIds[i]);
            }
            // Built with this activity as its callback, so every message from this handler is
            // passed to handleMessage.
            handler = new Handler(this);
            // lastBdpScreen is a field not declared in this class. It is reset to 0 on every
            // create.
            lastBdpScreen = 0;
            radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
            radioGroup.setOnCheckedChangeListener(checkedListener);
            imageButton = (ImageButton) findViewById(R.id.dir_back);
            // DIR/BACK takes both click and long click, and both are handled in this class.
            imageButton.setOnClickListener(this);
            imageButton.setOnLongClickListener(this);
            
	   }
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // In the simple layout (selectMode 2) back goes to the portal screen. Otherwise it
	        // goes to the screen named by BdpBackTarget.screen.
	        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	        	if(!normalMode)
	        	{
	            	PortalActivity.requestExit();
	                navigateAndClearTop(PortalActivity.class);
	                return true;
	        	}
	        	return onBackClicked();
	        }
	        return super.onKeyDown(keyCode, event);
		}
		@Override
		public boolean onLongClick(View view) {
		        // During the intro, or for any other view, this returns false, so the long click
		        // is not consumed.
		        if(!introRunning)
		        {
		                if(view==imageButton)
		                {
		                        AvrController.getInstance().sendLongKeyA181AFBC();
		                        return true;
		                }
		        }
		        return false;
		}
		@Override
		public void onPause() {
			super.onPause();
			// The intro chain stops here and starts again from step 0 in onResume; a pending long
			// press and its fade are dropped with it, as their release is no longer seen.
			handler.removeCallbacksAndMessages(null);
			introStep = 0;
			suppressRelease = false;
	        // Every glow is hidden and loses its animation, so a resume starts from a blank grid.
	        for(int i = 0; i < 9; i++) {
                animations[i] = null;
                imageViews[i].setVisibility(View.INVISIBLE);
                imageViews[i].setAnimation(null);
                // Touch is off again until the next intro ends.
                buttons[i].setOnTouchListener(null);
            }
		}
		@Override
		public void onResume() {
		    super.onResume();
            // SubViewのIDを取得
            imageViews = new ImageView[9];
            for(int i = 0; i < 9; i++) {
                    imageViews[i] = (ImageView) findViewById(imageIds[i]);
                    imageViews[i].setVisibility(View.INVISIBLE);
            }
        // The animations are rebuilt per resume, since onPause set each entry to null.
        animations = new AlphaAnimation[9];
        for(int i =0;i<9;i++)
        {
        	animationDone[i] = false;
        }
        introRunning = true;
        // Starts the intro chain from handleMessage. introStep is 0 here: the last chain reached
        // its end or onPause stopped it.
        handler.sendMessageDelayed(handler.obtainMessage(0), introStepDelay);
	        // レイアウトを保存していたら読み込む
		    prefs = getSharedPreferences("CONNECTINFO", MODE_PRIVATE);
	        // Demo mode reads its own key; both keys default to 0.
	        if(!AvrController.getInstance().isDemoMode()){
	            selectMode = prefs.getInt("SelectMode", 0);
	        }
	        else{
		        selectMode = prefs.getInt("SelectModeDemo", 0);
	        }
			// Only the value 2 selects the simple layout; any other value, including the default
			// 0, keeps the normal layout.
			if(selectMode == 2) {
	            normalMode = false;
			}else{
			    normalMode = true;
			}
			// The simple layout hides the left button and the input view.
			if(normalMode)
	        {
                getLeftButton().setVisibility(View.VISIBLE);
	            getInputView().setVisibility(View.VISIBLE);
	        }
	        else
	        {
                getLeftButton().setVisibility(View.INVISIBLE);
	            getInputView().setVisibility(View.INVISIBLE);
	        }
		}
		/**
         * {@inheritDoc}
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
                // Touch listeners are set only on the nine buttons, so the view always matches one
                // of them below.
                switch(event.getAction()) {
                // ダウン時
                case MotionEvent.ACTION_DOWN:
                	{
                        if(view==buttons[slot0]) {
                        	selectedIndex = slot0;
                        }else if(view==buttons[slot1]) {
                        	selectedIndex = slot1;
                        }else if(view==buttons[slot2]) {
                            selectedIndex = slot2;
                        }else if(view==buttons[slot3]) {
                            selectedIndex = slot3;
                        }else if(view==buttons[slot4]) {
                        	selectedIndex = slot4;
                        }else if(view==buttons[slot5]) {
                        	selectedIndex = slot5;
                        }else if(view==buttons[slot6]) {
                        	selectedIndex = slot6;
                        }else if(view==buttons[slot7]) {
                        	selectedIndex = slot7;
                        }else if(view==buttons[slot8]) {
                        	selectedIndex = slot8;
                        }
                        int i=selectedIndex;
                        // The fade from 1 to 0 is attached and then cancelled and reset, so it is
                        // ready but not running; the glow stays fully shown until the release or
                        // message 2 calls playFade.
                        animations[i] = new AlphaAnimation(1f, 0f);
                    	animations[i].setDuration(fadeOutDuration);
                    	animations[i].setAnimationListener(animationListener);
                        imageViews[i].setBackgroundResource(activeBackgrounds[i]);
                    	imageViews[i].setVisibility(View.VISIBLE);
                    	imageViews[i].setAnimation(animations[i]);
                    	animations[i].cancel();
                    	animations[i].reset();
                        // This is the long-press timer; a release sooner than 500 ms removes it.
                        handler.sendMessageDelayed(handler.obtainMessage(1), 500);
                	}
                    break;
                // アップ時
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: 
                	// After a long press the release only clears the flag. Otherwise only
                	// ACTION_UP sends the short key, and a cancel sends nothing. Example: hold
                	// slot 4 for 600 ms. Message 1 at 500 ms sends the long key, and this release
                	// at 600 ms sends nothing.
                	if(suppressRelease )
                	{
                		suppressRelease = false;
                	}
                	else if(event.getAction() == android.view.MotionEvent.ACTION_UP)
                	{
	                	switch(selectedIndex)
		            	{
		            	case 0:AvrController.getInstance().sendKeyA181AF3E();
		            		break;
		            	case 1:AvrController.getInstance().sendKeyA181AF38();
		            		break;
		            	case 2:AvrController.getInstance().sendKeyA181AF3D();
		            		break;
		            	case 3:AvrController.getInstance().sendKeyA181AFEA();
		            		break;
		            	case 4:AvrController.getInstance().sendKeyA181AF39();
		            		break;
		            	case 5:AvrController.getInstance().sendKeyA181AFE9();
		            		break;
		            	case 6:AvrController.getInstance().sendKeyA181AF24();
		            		break;
		            	case 7:AvrController.getInstance().sendKeyA181AF3A();
		            		break;
		            	case 8:AvrController.getInstance().sendKeyA181AF25();
		            		break;
		            	}
                	}
	                // Removing messages 1 and 2 drops the pending long press and the delayed fade,
	                // so the fade plays just once, here. In the example, message 2 was due at 800
	                // ms.
	                handler.removeMessages(1);
	                handler.removeMessages(2);
		            playFade(selectedIndex);

                	break;
                default:
                    break;
                }
                // Returning true consumes every touch event, so the button's own touch handling
                // does not run for these touches.
                return true;
        }
}
