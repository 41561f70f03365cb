/*
 * Runs the BDP menu screen: onCreate binds the menu images, highlight overlays, buttons, cursor
 * images and radio group and loads every animation. onResume starts the entry animations, attaches
 * the touch listeners and reads the select mode from the CONNECTINFO preferences. A menu button
 * press needs prepareFadeForButton first, which builds and attaches a fade for that button's
 * overlay, then startFadeForButton, which runs the fade and sends the button's key. onAnimationEnd
 * hides the overlays when a fade ends. Cursor choice lives in static state: selectCursor records
 * lastCursorIndex and sendCursorKey turns it into a key for the receiver.
 */
package jp.selvedex.avsoft.android.icontrolav2.control;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.base.BaseActivity;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.portal.PortalActivity;
import jp.selvedex.avsoft.android.icontrolav2.setting.SettingActivity;

/**
 * BDP menu screen: five menu buttons that send keys to the receiver, with a highlight overlay that
 * fades out on each press, and cursor images that pick the last direction.
 */
public class BdpMenuActivity extends BaseActivity implements Animation.AnimationListener, RadioGroup.OnCheckedChangeListener  {
	
	private ImageView topImageView;
	private ImageView secondImageView;
	private ImageView thirdImageView;
	private ImageView fourthImageView;
	private ImageView fifthImageView;
	ImageView cursorUpView;
	ImageView cursorLeftView;
	ImageView cursorDownView;
	ImageView cursorRightView;
	ImageView cursorEnterView;
	/**
	 * Static so the chosen cursor survives this activity and sendCursorKey can resend it from
	 * another screen.
	 */
	static int lastCursorIndex = 0;
	/**
	 * Static like lastCursorIndex; selectCursor sets it to true on each new cursor choice.
	 */
	static boolean selectionMade = true;
	private ImageView firstImageOverlay, secondImageOverlay, thirdImageOverlay, fourthImageOverlay, fifthImageOverlay;
	private AlphaAnimation firstButtonFade, secondButtonFade, thirdButtonFade, fourthButtonFade, fifthButtonFade;
	/**
	 * Each call builds a fresh fade from opacity 1 to 0 over fadeDuration (400 ms), with this
	 * activity as listener so that its end reaches onAnimationEnd.
	 */
	private AlphaAnimation createButtonFade(){
		final AlphaAnimation fade = new AlphaAnimation(1, 0);
		fade.setDuration(fadeDuration);
		fade.setAnimationListener(this);
		return fade;
    }
	
	private Button firstButton, secondButton, thirdButton, fourthButton, fifthButton;
	Button extraButton;
	private RadioGroup modeRadioGroup;
	private AnimationSet slideInAnimation;
	private SharedPreferences prefs; 
	private int selectMode;
	/**
	 * False only when the stored select mode is 2; it decides the back key's target and whether
	 * the left button and input view show.
	 */
	private boolean isSelectMode = true;
	private RelativeLayout slideLayout;
	private AnimationSet topImageAnim = null;
	private AnimationSet secondImageAnim = null;
	private AnimationSet thirdImageAnim = null;
	private AnimationSet fourthImageAnim = null;
	private AnimationSet fifthImageAnim = null;
	Animation pressAnimation = null;
	Animation selectAnimationSet = null;
	View selectedView = null;
	
	
	GestureDetector gestureDetector;
	
	/**
	 * idle starts true, so the first selectCursor call that gets a view takes effect; selectCursor
	 * clears it and markIdle sets it again.
	 */
	boolean idle = true;
	boolean animating = false;
	final int touchSlop = 15;
	private final int touchRadius = 30;
	/**
	 * Both start at 0, so until they are set isInsideTouchArea accepts only touches whose offsets
	 * truncate to 0 on both axes.
	 */
	float touchDistance = 0, touchOffset = 0;
	final float scaleFactor = 46f / 52f;
	boolean enabled = true;	
	private final int fadeDuration = 400;
	
	@Override
	public void onCreate(Bundle state) {
		
		super.onCreate(state);
		
		initLayout(R.layout.bdp_menu_control, "BDP CONTROL");
		setLayoutMode(1);
		lastBdpScreen = 1;
		
		topImageView = (ImageView) findViewById(R.id.bdpMenuTop);
		secondImageView = (ImageView) findViewById(R.id.bdpMenuSecond);
		thirdImageView = (ImageView) findViewById(R.id.bdpMenuThird);
		fourthImageView = (ImageView) findViewById(R.id.bdpMenuFourth);
		fifthImageView =  (ImageView) findViewById(R.id.bdpMenuFifth);
		cursorUpView = (ImageView) findViewById(R.id.sourceBdp);
		cursorLeftView = (ImageView) findViewById(R.id.sourceHdmi2);
		cursorDownView = (ImageView) findViewById(R.id.sourceHdmi3);
		cursorRightView = (ImageView) findViewById(R.id.sourceHdmi4);
		cursorEnterView = (ImageView) findViewById(R.id.sourceHdmi1);
		firstImageOverlay =  (ImageView) findViewById(R.id.bdpMenuFirstHighlight);
		secondImageOverlay =  (ImageView) findViewById(R.id.bdpMenuSecondHighlight);
		thirdImageOverlay =  (ImageView) findViewById(R.id.bdpMenuThirdHighlight);
		fourthImageOverlay =  (ImageView) findViewById(R.id.bdpMenuFourthHighlight);
		fifthImageOverlay =  (ImageView) findViewById(R.id.bdpMenuFifthHighlight);
		// The overlays start hidden, and only prepareFadeForButton shows them.
		firstImageOverlay.setVisibility(View.INVISIBLE);
		secondImageOverlay.setVisibility(View.INVISIBLE);
		thirdImageOverlay.setVisibility(View.INVISIBLE);
		fourthImageOverlay.setVisibility(View.INVISIBLE);
		fifthImageOverlay.setVisibility(View.INVISIBLE);
		
		
		firstButton = (Button) findViewById(R.id.bdpMenuFirstButton);
		secondButton = (Button) findViewById(R.id.bdpMenuSecondButton);
		thirdButton = (Button) findViewById(R.id.bdpMenuThirdButton);
		fourthButton = (Button) findViewById(R.id.bdpMenuFourthButton);
		fifthButton = (Button) findViewById(R.id.bdpMenuFifthButton);
		extraButton = (Button) findViewById(R.id.bdpMenuExtraKey);
		
		modeRadioGroup = (RadioGroup)findViewById(R.id.select_mode_radio); 
		modeRadioGroup.setOnCheckedChangeListener(this);
		
		// pressAnimation and selectAnimationSet both report to the same cursorAnimationListener.
		pressAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_mainbutton);
		pressAnimation.setAnimationListener(cursorAnimationListener);
		
		slideInAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.anim_portal_in);
		slideInAnimation.setAnimationListener(slideListener);
		
		topImageAnim = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.anim_bdpmenu_top);
		secondImageAnim = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.anim_bdpmenu_second);
		thirdImageAnim = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.anim_bdpmenu_third);
		
		
		fourthImageAnim = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.anim_bdpmenu_fourth);
		fifthImageAnim = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.anim_bdpmenu_fifth);
		
		selectAnimationSet = AnimationUtils.loadAnimation(this, R.anim.anim_mainbutton_out);
		selectAnimationSet.setAnimationListener(cursorAnimationListener);
		
		gestureDetector = new GestureDetector(this, gestureListener);
	}
	
	/* アニメーションリスナ */
	private Animation.AnimationListener slideListener = new BdpMenuSlideInListener(this);
	/**
	 * These listeners are built during construction, before onCreate binds any view, and each one
	 * holds this activity.
	 */
	private Animation.AnimationListener cursorAnimationListener = new BdpMenuCursorAnimationListener(this);

	/* ジェスチャーリスナ */
	private GestureDetector.SimpleOnGestureListener gestureListener = new BdpMenuGestureListener(this);
	
	
	/* ボタンタッチリスナ */
	private View.OnTouchListener touchListener = new BdpMenuPressListener(this);
	
	@Override
	public void onResume() {		
		super.onResume();
		
		slideLayout = (RelativeLayout) findViewById(R.id.bdp_menu_control_layout);
		topImageView.startAnimation(topImageAnim);
		thirdImageView.startAnimation(secondImageAnim);
		secondImageView.startAnimation(thirdImageAnim);
		fourthImageView.startAnimation(fourthImageAnim);
		fifthImageView.startAnimation(fifthImageAnim);		
		// The layout slide-in starts fadeDuration (400 ms) after the image animations start.
		slideInAnimation.setStartOffset(fadeDuration);
		slideLayout.startAnimation(slideInAnimation);
		
	   // Listeners are attached again on every resume; the five menu buttons share one listener
	   // object, while the extra key gets a new one each time.
	   firstButton.setOnTouchListener(touchListener);
	   secondButton.setOnTouchListener(touchListener);
	   thirdButton.setOnTouchListener(touchListener);
	   fourthButton.setOnTouchListener(touchListener);
	   fifthButton.setOnTouchListener(touchListener);
	   extraButton.setOnTouchListener(new BdpMenuTouchListener(this));
	   
	   
	  prefs =  getSharedPreferences("CONNECTINFO", MODE_PRIVATE);
	  // Demo mode stores its own mode under a separate key; a missing key gives 0, which keeps
	  // select mode on.
	  if (!AvrController.getInstance().isDemoMode()) {
		   
		   selectMode = prefs.getInt("SelectMode", 0);
	  } else {
		   
		   selectMode = prefs.getInt("SelectModeDemo", 0);
	  }
	   
	   if (selectMode == 2) {
		   
		   isSelectMode = false;		   
	   } else {
		   isSelectMode = true;
	   }
	   
	   // With select mode off, the left button and input view become invisible rather than gone,
	   // so they keep their layout space.
	   if (isSelectMode) {
		   
		   getLeftButton().setVisibility(View.VISIBLE);
		   getInputView().setVisibility(View.VISIBLE);
	   } else {
		   getLeftButton().setVisibility(View.INVISIBLE);
		   getInputView().setVisibility(View.INVISIBLE);
	   }
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the play radio button acts; checking any other button leaves this screen as it is.
		if (checkedId == R.id.radio_button_control_play) {
			
			setTransitionType(-2);
			navigateTo(BdpPlayActivity.class);
			finish();
		}
	}
	
	/**
	 * Matches by reference against the five menu buttons, so any other view, extraButton included,
	 * does nothing. The button's fade must already exist from prepareFadeForButton; otherwise its
	 * field is still null and reset throws.
	 */
	public final void startFadeForButton(View button) {
		
		if (button == secondButton) {
			secondButtonFade.reset();
			// reset then startNow restarts the fade from full opacity, even if an earlier fade on
			// the same overlay is still running.
			secondButtonFade.startNow();
			// The key goes out as the fade starts, not when it ends.
			AvrController.getInstance().sendKeyA181AF20();
		} else if (button == fourthButton) {
			fourthButtonFade.reset();
			fourthButtonFade.startNow();
			AvrController.getInstance().sendKeyA181AFB0();
		} else if (button == thirdButton) {
			thirdButtonFade.reset();
			thirdButtonFade.startNow();
			AvrController.getInstance().sendKeyA181AFB9();

		} else if (button == fifthButton) {
			fifthButtonFade.reset();
			fifthButtonFade.startNow();
			AvrController.getInstance().sendKeyA181AFF4();
		} else if (button == firstButton) {
			firstButtonFade.reset();
			firstButtonFade.startNow();
			AvrController.getInstance().sendKeyA181AFB4();
		}
	}
	
	/**
	 * Replaces the button's fade with a new one on every call, so a fade left over from an earlier
	 * press is dropped.
	 */
	public final void prepareFadeForButton(View button) {
		 
		if (button == secondButton) {
			secondButtonFade = createButtonFade();
			secondImageOverlay.setVisibility(View.VISIBLE);
			// The fade is attached to the overlay but cancelled here, leaving startFadeForButton
			// to reset and run it.
			secondImageOverlay.setAnimation(secondButtonFade);
			secondButtonFade.cancel();
		} else if (button == fourthButton) {
			fourthButtonFade = createButtonFade();
			fourthImageOverlay.setVisibility(View.VISIBLE);
			fourthImageOverlay.setAnimation(fourthButtonFade);
			fourthButtonFade.cancel();
		} else if (button == thirdButton) {
			thirdButtonFade = createButtonFade();
			thirdImageOverlay.setVisibility(View.VISIBLE);
			thirdImageOverlay.setAnimation(thirdButtonFade);
			thirdButtonFade.cancel();
		} else if (button == fifthButton) {
			fifthButtonFade = createButtonFade();
			fifthImageOverlay.setVisibility(View.VISIBLE);
			fifthImageOverlay.setAnimation(fifthButtonFade);
			fifthButtonFade.cancel();
		} else if (button == firstButton) {
			firstButtonFade = createButtonFade();
			firstImageOverlay.setVisibility(View.VISIBLE);
			firstImageOverlay.setAnimation(firstButtonFade);
			firstButtonFade.cancel();
		}	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With select mode off, the back key goes to the portal screen and clears the activities
		// above it; otherwise it acts like the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isSelectMode) {
				PortalActivity.requestExit();
				navigateAndClearTop(PortalActivity.class);
				return true;
			} else {
				return onBackClicked();
			}
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected final boolean onSettingClicked() {
		// The request is made before navigating, so it is in place by the time the settings screen
		// starts.
		SettingActivity.requestPortalOnBack();
    	setTransitionType(3);
		navigateTo(SettingActivity.class);
		return true;
	}
	
	@Override
	protected final boolean onBackClicked() {
		setTransitionType(3);
		// A target of 1 returns to input selection; any other value returns to the control
		// screen.
		switch (BdpBackTarget.screen) {
			case 1:
				navigateAndClearTop(InputSelActivity.class);
				break;
			default:
				navigateAndClearTop(ControlActivity.class);
				break;
		}
		return true;
	}
	
	/* カーソル画像の選択を切り替え、対応するキーを送信する */
	static void selectCursor(BdpMenuActivity activity, View view) {
		// Acts when the activity is idle, when nothing is selected yet, or when a different view
		// is passed; tapping the selected view again while not idle does nothing. For example,
		// choosing the up view twice in a row sends its key once, unless markIdle runs between the
		// taps.
		if (activity.idle || activity.selectedView == null || !activity.selectedView.equals(view)) {
			if (activity.selectedView != null) {
				// The previous cursor image is stopped and hidden so that only one cursor shows.
				activity.selectedView.clearAnimation();
				activity.selectedView.setVisibility(View.INVISIBLE);
			}
			// A null view only clears the previous selection and leaves idle and lastCursorIndex
			// as they were.
			if (view != null) {
				view.setVisibility(View.VISIBLE);
				view.startAnimation(activity.pressAnimation);
				activity.selectedView = view;
				activity.animating = false;
				activity.idle = false;
				selectionMade = true;
				// Maps each cursor view to the index sendCursorKey switches on; a view that is none
				// of the five maps to 0 and no key is sent.
				if (view == activity.cursorRightView) {
					lastCursorIndex = 4;
				} else if (view == activity.cursorLeftView) {
					lastCursorIndex = 3;
				} else if (view == activity.cursorUpView) {
					lastCursorIndex = 1;
				} else if (view == activity.cursorDownView) {
					lastCursorIndex = 2;
				} else if (view == activity.cursorEnterView) {
					lastCursorIndex = 5;
				} else {
					lastCursorIndex = 0;
				}
				// The key for the new cursor goes out at once.
				sendCursorKey();
			}
		}
	}
	
	/* (touchOffset, touchOffset) を中心とする半径 touchDistance の円内か判定 */
	static boolean isInsideTouchArea(BdpMenuActivity activity, MotionEvent event) {
		// The casts truncate toward zero before squaring. With touchOffset 30 and touchDistance
		// 30, a touch at (50, 50) gives dx = dy = 20 and a distance of about 28.3, which is
		// inside; a touch at (55, 55) gives about 35.4, which is outside.
		int dx = (int) (event.getX() - activity.touchOffset);
		int dy = (int) (event.getY() - activity.touchOffset);
		return Math.sqrt(dx * dx + dy * dy) <= activity.touchDistance;
	}
	
	/**
	 * Setting idle lets the next selectCursor call act even on the view already selected.
	 */
	static void markIdle(BdpMenuActivity activity) {
		activity.idle = true;
	}
	
	static void markAnimating(BdpMenuActivity activity) {
		activity.animating = true;
	}
	
	/**
	 * Reads only lastCursorIndex, so it needs no activity instance; index 0, set when selectCursor
	 * gets an unknown view, sends nothing.
	 */
	public static void sendCursorKey() {
		
		switch(lastCursorIndex) {
		case 1:
			AvrController.getInstance().sendKeyA184FFFF();
			break;
		case 2: 
			AvrController.getInstance().sendKeyA185FFFF();
			break;
		case 3: 
			AvrController.getInstance().sendKeyA187FFFF();
			break;
		case 4:
			AvrController.getInstance().sendKeyA186FFFF();
			break;
		case 5:
			AvrController.getInstance().sendKeyA181AFEF();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Any fade that ends hides all five overlays at once, not only the one that faded.
		if (animation != slideInAnimation) {
			firstImageOverlay.setVisibility(View.INVISIBLE);
			secondImageOverlay.setVisibility(View.INVISIBLE);
			thirdImageOverlay.setVisibility(View.INVISIBLE);
			fourthImageOverlay.setVisibility(View.INVISIBLE);
			fifthImageOverlay.setVisibility(View.INVISIBLE);			
		}
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
		
	}
}
// vim:set et sts=4 sw=4:
