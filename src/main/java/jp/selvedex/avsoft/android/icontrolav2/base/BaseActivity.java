package jp.selvedex.avsoft.android.icontrolav2.base;

import java.util.List;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.selvedex.avsoft.android.icontrolav2.R;
import jp.selvedex.avsoft.android.icontrolav2.connection.AvrController;
import jp.selvedex.avsoft.android.icontrolav2.connection.MessageListener;
import jp.selvedex.avsoft.android.icontrolav2.portal.PortalActivity;
import jp.selvedex.avsoft.android.icontrolav2.setting.DeviceSelectActivity;
import jp.selvedex.avsoft.android.icontrolav2.setting.SettingActivity;

/**
 * Base class for all activities.
 */
public class BaseActivity extends Activity implements View.OnClickListener {
	/**
	 * The BDP screen shown last: 0 the play screen, 1 the menu screen. Static, so the value is
	 * shared by every activity instance rather than held per screen.
	 */
	public static int lastBdpScreen = 0;
	public static String lastStatus	= "";

	/** Scale factor of the display against a 320-pixel-wide one. */
	private static float displayScale = 1.5f;
	/**
	 * Set before any navigation or finish and cleared only in onResume, so communication errors
	 * raised mid-transition are ignored.
	 */
	private static boolean activityChanging = false;

	/** Set once the start screen has opened, so a second start screen closes itself. */
	protected static boolean appRunning = false;
	/**
	 * -1 means no pending transition; applyTransition consumes the value and resets it here, so
	 * each navigation must set it again.
	 */
	private static int transitionType = -1;

	Dialog dialog;
	private TextView titleText;
	private TextView messageText;
	private TextView avrStatusText;
	private TextView bdpStatusText;
	private TextView errorCodeText;
	Button deviceSettingButton;
	Button deviceSelectButton;
	Button portalButton;
	/**
	 * 0 = screen on, 1 = screen just went off, 2 = refreshing turned on by enterSleep; only
	 * ScreenStateReceiver and enterSleep move it.
	 */
	static int sleepState = 0;
	private static final Runnable sleepTask = new SleepTask();

	/**
	 * set the scale factor of the display.
	 * @param scale value for scaling the animation
	 * @see BaseActivity#displayScale */
	public static void setDisplayScale(float scale) {
		displayScale = scale;
	}

	/**
	 * Set the transition type applied to the next navigation.
	 * The value is reset to -1 after it has been applied.
	 */
	public static void setTransitionType(int type) {
		transitionType = type;
	}

	private ImageView getUpdateNotifyView() {
		return (ImageView) findViewById(R.id.mainUpdateNotify);
	}

	/**
	 * Must run right after startActivity or finish, because overridePendingTransition only affects
	 * the transition that was just requested.
	 */
	private void applyTransition() {
		// apply transition effect
		switch (transitionType) {
		// -2 suppresses both animations; any value without a case, including -1, leaves the system
		// default.
		case -2:
			overridePendingTransition(0, 0);
			break;
		case 0:
			overridePendingTransition(2130968601, 0);
			break;
		case 1:
			overridePendingTransition(0, 2130968602);
			break;
		case 2:
			overridePendingTransition(2130968591, 0);
			break;
		case 3:
			overridePendingTransition(2130968591, 2130968592);
			break;
		case 4:
			overridePendingTransition(2130968595, 2130968598);
			break;
		case 5:
			overridePendingTransition(2130968594, 2130968599);
			break;
		case 6:
			overridePendingTransition(0, 2130968592);
			break;
		case 7:
			overridePendingTransition(2130968596, 0);
			break;
		case 8:
			overridePendingTransition(2130968593, 0);
			break;
		default:
			break;
		}

		// Reset so a later navigation without setTransitionType does not reuse this animation.
		transitionType = -1;
	}

	/**
	 * If some activity is opening or closing, return true
	 * otherwise false
	 * @return true or false
	 */
	public static boolean isActivityChanging() {
		return activityChanging;
	}

	/**
	 * Turns refreshing on once the screen has gone off.
	 */
    public static void enterSleep()
    {
        // Acts only in state 1, so repeated calls after the screen goes off turn refreshing on
        // once.
        if (1 == sleepState)
        {
        	AvrController.getInstance().setRefreshing( true );
    		Log.d("iControlAv2:sleeped", "sleeped");

            sleepState = 2;
        }
    }
    
	/**
	 * Turns refreshing off after the screen is on again.
	 */
	public static void exitSleep() {
		AvrController.getInstance().setRefreshing(false);
	}

	/**
	 * shutdown connection
	 */
	public static void shutdownConnection() {
		AvrController.getInstance().setRefreshing(true);
	}
    /**
     * Get the scale factor of the display.
     * @return scale factor
     */
	public static float getDisplayScale() {
		return displayScale;
	}

	/**
	 * set Product Status
	 */
    private void updateProductStatusDialog()
    {
    	if (null != dialog)
        {
    		AppLog.logInfo("rvk BaseActivity setProductStaDialog DIALOG_CHECK_PRODUCT_STATUS");
    		titleText.setText(2131230724);
    		messageText.setText(2131230729);
            
            // SelectMode is read as bit flags: bit 1 marks the AVR and bit 2 the BDP; e.g. 3 marks
            // both as offline.
            int selectMode = 0;
            SharedPreferences pref = getSharedPreferences("CONNECTINFO",0);
            selectMode = pref.getInt( "SelectMode", 0 );

            String strOfflineInfo = getBaseContext().getResources().getString(2131230737);
            if ( ((selectMode & 1) != 0) )
            {
                avrStatusText.setText("AVR:" + strOfflineInfo);
            }
            else
            {
                avrStatusText.setText("AVR:----");
            }
            
            if ( ((selectMode & 2) != 0) )
            {
                bdpStatusText.setText("BDP:" + strOfflineInfo);
            }
            else
            {
                bdpStatusText.setText("BDP:----");
            }

            errorCodeText.setText("(Error Code:B27102)");

    		portalButton.setText( 2131230733 );
        }
    }

	/**
	 * Handles device mode selections.<br>
	 * Invoked after a button of the communication error dialog has been handled.
	 * The implementation in the {@code BaseActivity} class does nothing.
	 * @param mode Mode of tapped device (or portal)
	 */
	protected void onModeSelected(int mode) {
	}

   /**
	 * Set up activity layout.<br>
	 * This method should be called at onCreate().
	 * @param resId Resource ID of top hierarchy layout in XML file.
	 * @param titleText Text for the title.
	 */
    protected final void initLayout(int resId, String titleText) {
        // requestWindowFeature must come before setContentView or the framework throws.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        this.setContentView(resId);    	
        
        // custom title bar layout
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, 2130903043);
        
        // The title-bar views exist only after setFeatureInt has inflated the custom title layout.
        getLeftButton().setOnClickListener(this.clickListener);
        getRightButton().setOnClickListener(this.clickListener);
        getTitleView().setText(titleText);
        getTitleView().setSingleLine(true);

        getInputView().setSingleLine(true);
        getStatusView().setSingleLine(true);
    }

	/**
	 * Handles messages.<br>
	 * The implementation in the {@code BaseActivity} class does nothing.
	 * @param message A message to be handled.
	 */
	public void onMessage(android.os.Message message) {
	}

	/**
	 * Navigate to a new activity with open animations.<br>
	 * Before invoking this method, a transition type must be set.
	 * @param activityClass Class object of the activity to be navigated.
	 * @see #setTransitionType(int)
	 */
	public final void navigateTo(Class activityClass) {
		// Flagged before startActivity so error dialogs stay suppressed until the next onResume.
		activityChanging = true;
		Intent intent = new Intent();
        intent.setClass(this, activityClass);
        startActivity(intent);
        applyTransition();
	}
	
    protected final void navigateWithExtra(Class activityClass, String name, int value) {
    	activityChanging = true;
    	Intent intent = new Intent();
        intent.setClass(this, activityClass);
        intent.putExtra(name, value);
        startActivity(intent);
        applyTransition();
    }

    /**
     * Navigate to a new activity passing string extras.<br>
     * Only as many pairs as both arrays hold are passed.
     * @param activityClass Class object of the activity to be navigated.
     * @param names Names of the extras.
     * @param values Values of the extras.
     */
    public final void startActivityWithExtras(Class activityClass, String[] names, String[] values) {
    	activityChanging = true;
    	Intent intent = new Intent();
        intent.setClass(this, activityClass);
        // Stops at the shorter array, so extra names or values are silently dropped.
        for (int i = 0; i < names.length && i < values.length; i++) {
            intent.putExtra(names[i], values[i]);
        }
        startActivity(intent);
        applyTransition();
    }

	/**
	 * Handles navigation related to back button.<br>
	 * The implementation in the {@code BaseActivity} class sets transition type 5
	 * and finishes the activity.
	 * @return Boolean value indicating whether the navigation has been handled or not.<br>
	 * The {@code BaseActivity} class always returns true.
	 */
    protected boolean onBackClicked() {
    	// Set before finishing so applyTransition in finishWithAnimation picks up type 5.
    	transitionType = 5;
    	finishWithAnimation();
    	return true;
    }
	
	/**
	 * Handles navigation related to setting (upper right) button.<br>
	 * The implementation in the {@code BaseActivity} class sets transition type 3
	 * and navigates to SettingActivity.
	 * @return Boolean value indicating whether the navigation has been handled or not.<br>
	 * The {@code BaseActivity} class always returns true.
	 */
    protected boolean onSettingClicked() {
    	transitionType = 3;
	    navigateTo(SettingActivity.class);
	    
	    return true;
	}

	/**
	 * Handles the back key.<br>
	 * The implementation in the {@code BaseActivity} class does nothing.
	 * @return Boolean value indicating whether the key has been handled or not.<br>
	 * The {@code BaseActivity} class always returns false.
	 */
    protected boolean onBackKeyPressed() {
    	return false;
    }
	
	/**
	 * Navigates to a new activity and finishes the current activity.
	 * @param activityClass Class object of the activity to be navigated.
	 */
	protected final void navigateAndFinish(Class activityClass) {
		navigateTo(activityClass);
		finish();
	}
	
	/**
	 * Handles communication error.<br>
	 * By default, the implementation in the {@code BaseActivity} class shows
	 * up communication error dialog.
	 */
	protected void onCommunicationError() {
	    // Skipped while an activity is opening or closing, since the dialog would belong to a
	    // screen that is leaving.
	    if (activityChanging){
	    	AppLog.logInfo("rvk BaseActivity onComError isActivityChanging return");
            return;
        }

	    // One dialog per activity: already showing means nothing to do, created but hidden means
	    // refresh texts and show again.
	    if (null != dialog && dialog.isShowing())
	    {
            AppLog.logInfo("rvk BaseActivity onComError isShowing return");
        }
	    else if (null != dialog)
	    {
	    	AppLog.logInfo("rvk BaseActivity onComError reShow dialog");
	    	updateProductStatusDialog();
			dialog.show();
        }
	    else
	    {
	    	AppLog.logInfo("rvk BaseActivity onComError Show dialog");
	    	// Id 99 routes through onCreateDialog, which builds the shared dialog on first use.
	    	showDialog(99);
        }
		
	}
	
	/**
	 * Enables/Disables left navigation button.
	 * @param isEnable true to enable the button and hide the update indicator,
	 * false to disable the button and show the update indicator
	 */
    public final void setNavigationEnabled(boolean isEnable) {
    	getLeftButton().setEnabled(isEnable);
    	if (isEnable)
    		getUpdateNotifyView().setVisibility(View.INVISIBLE);
    	else
    		getUpdateNotifyView().setVisibility(View.VISIBLE);

	}

	/**
	 * Shared by the title-bar buttons and the dialog buttons; ButtonClickListener tells them apart
	 * by view identity.
	 */
	private View.OnClickListener clickListener = new ButtonClickListener( this );

	protected final Button getLeftButton() {
		return (Button)findViewById(R.id.mainLeft);
	}

    protected final TextView getInputView() {
    	return (TextView)findViewById(R.id.mainInput);
    }

	protected final TextView getTitleView() {
		return (TextView)findViewById(R.id.mainTitle);
	}

	protected final Button getRightButton() {
		return (Button)findViewById(R.id.mainRight);
	}

	protected final TextView getStatusView() {
	    return (TextView)findViewById(R.id.mainStatus);
    }

	@Override
	public void onClick(View view) {
	}

	/**
	 * Returns false for an unknown mode and changes nothing; mode 2 is accepted but leaves the
	 * layout as it is.
	 */
	protected final boolean setLayoutMode(int mode) {
		boolean retVal = true;
        switch (mode) {
        case 0:
            getInputView().setBackgroundResource(2130837839);
            getStatusView().setVisibility(View.INVISIBLE);
            getRightButton().setVisibility(View.INVISIBLE);
            break;
        case 1:
            getInputView().setBackgroundResource(2130837839);
            break;
        case 2:
            break;
        case 3:
            getInputView().setBackgroundResource(0);
            getInputView().setText("Input");
            break;
        default:
            retVal = false;
            break;
        }
        return retVal;
	}
	
	/**
	 * Navigates to a new activity, clearing the activities above it
	 * on the task, and finishes the current activity.
	 * @param activityClass Class object of the activity to be navigated.
	 */
	public final void navigateAndClearTop(Class activityClass) {
		activityChanging = true;
		
		Intent intent = new Intent();
		intent.setClass(this, activityClass);
		// CLEAR_TOP removes activities above the target if it is already on the stack; this
		// activity is then finished as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		applyTransition();
		finish();
	}
	
	/**
	 * Finishes the activity and applies the pending transition.
	 */
	public void finishWithAnimation() {
		activityChanging = true;
		// finish comes first so the pending transition applies to the close animation.
		finish();
        applyTransition();
        
	}
	
	protected final void onDeviceSelectClicked() {
		AvrController.getInstance().setDemoMode(true);

		// One transition type serves both navigations below, because navigateTo resets it to -1
		// after the first one; the second navigation uses the default animation.
		transitionType = 4;
		
		navigateTo(SettingActivity.class);
	    navigateTo(DeviceSelectActivity.class);
		
	    onModeSelected(0);
	}
	
	protected final void onPortalClicked() {
    	SharedPreferences pref = getSharedPreferences("CONNECTINFO", 0);
    	int selectMode = pref.getInt("SelectMode", 0);
	    
	    // The mode value 2 blocks the portal navigation, so no transition or mode callback happens
	    // in that case.
	    if (2 != selectMode) {
            transitionType = 3;
            navigateAndClearTop(PortalActivity.class);
            onModeSelected(2);
        }
	}

	protected final void onDeviceSettingClicked() {
		transitionType = 4;
	    navigateTo(SettingActivity.class);
	    navigateTo(DeviceSelectActivity.class);
	    
		onModeSelected(1);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	// Each new activity takes over the single controller listener; onResume sets it again when
    	// returning to an earlier screen.
    	AvrController.getInstance().setListener(connectionListener);

    	screenFilter = new IntentFilter( Intent.ACTION_SCREEN_OFF );
    	screenFilter.addAction( Intent.ACTION_SCREEN_ON );
    	screenFilter.addAction( Intent.ACTION_SHUTDOWN );
		
    	// Registered on every create; each instance adds its own receiver for screen off, screen
    	// on and shutdown, and removes it again in onDestroy.
    	registerReceiver( screenReceiver, screenFilter );
    }

    private IntentFilter screenFilter = null;

    protected MessageListener connectionListener = new ActivityMessageListener(this);

    @Override
	protected Dialog onCreateDialog( int id )
    {
        // Views and listeners are wired only once; later calls just refresh the texts for id 99.
        if (dialog == null)
        {
            dialog = new Dialog( this );
            dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
            dialog.setContentView( 2130903044 );
    
            // アクションタイトルバーを設定します。
            titleText = (TextView)dialog.findViewById( R.id.msg_text7 );
    
            // メッセージタイトルバーを設定します。
            messageText = (TextView)dialog.findViewById( R.id.msg_text8 );
    
            // AVR Portalのステータスを設定します。
            avrStatusText = (TextView)dialog.findViewById( R.id.AVR_status_text3 );
            bdpStatusText = (TextView)dialog.findViewById( R.id.BDP_status_text3 );
    
            // エラーコードを設定します。
            errorCodeText = (TextView)dialog.findViewById( R.id.errorcode_text3 );
    
            // ボタンをリソースと関連づけます。
            deviceSettingButton = (Button)dialog.findViewById( R.id.select_button );
            deviceSelectButton = (Button)dialog.findViewById( R.id.cancel_button );
            portalButton = (Button)dialog.findViewById( R.id.retry_button );
    
    		if (null != deviceSelectButton)
    		{
    			deviceSelectButton.setOnClickListener( this.clickListener );
    		}
    		if (null != portalButton)
            {
    			portalButton.setOnClickListener( this.clickListener );
            }
    		if (null != deviceSettingButton)
            {
    			deviceSettingButton.setOnClickListener( this.clickListener );
            }
        }

		// The key listener swallows back and search, so the dialog can only be left through its
		// buttons.
		dialog.setOnKeyListener(this.keyListener);

		switch (id) {
		case 99: // product status check dialog
			updateProductStatusDialog();
			break;
		}

		return dialog;
	}

    private BroadcastReceiver screenReceiver	= new ScreenStateReceiver( this );

    private DialogInterface.OnKeyListener keyListener			= new BackKeyListener( this );

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean ret = false;

        switch (keyCode) {
	    // Falls through to default intentionally, which only breaks out.
	    case KeyEvent.KEYCODE_BACK:
	        ret = onBackKeyPressed();
		default:
	        break;
		}
        
        // Unhandled keys go to the framework so the default back behaviour still applies.
        return ret ? ret : super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onPause() {
        super.onPause();

        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks( 1 ) ;
		// Inspects only the top task; if its base activity is outside this app package, the app
		// went to the background, so refreshing is turned on.
		ActivityManager.RunningTaskInfo info = rti.get( 0 ) ;
		String string = info.baseActivity.toString();

		if( !string.contains("jp.selvedex.avsoft.android.icontrolav2") )
        {
        	AvrController.getInstance().setRefreshing( true );
    		Log.d("iControlAv2:checkRunningInfo", "disconnected");
        }
   }

   @Override
	protected void onResume() {
        super.onResume();

        AvrController.getInstance().setListener(connectionListener);

		AvrController.getInstance().setSendBlocked(false);

        ActivityManager am = (ActivityManager) getSystemService( ACTIVITY_SERVICE );
		List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks( 1 ) ;
		ActivityManager.RunningTaskInfo info = rti.get( 0 ) ;
		String string = info.baseActivity.toString();

		// The top task belongs to this app again, so refreshing is turned off.
		if( string.contains( "jp.selvedex.avsoft.android.icontrolav2" ) )
        {
        	AvrController.getInstance().setRefreshing( false );
    		Log.d("iControlAv2:checkRunningInfo", "wake up");
        }

		// Cleared last: arriving on screen ends the transition window set by the navigation
		// helpers.
		activityChanging = false;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver( screenReceiver );
		super.onDestroy();
	}
}
