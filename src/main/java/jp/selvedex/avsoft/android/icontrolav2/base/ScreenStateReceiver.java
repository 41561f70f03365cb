/*
 * Drives the shared static sleepState from screen broadcasts: 0 awake, 1 screen off, 2 refreshing
 * turned on by enterSleep. Screen on turns refreshing off only from state 2; shutdown turns
 * refreshing on.
 */
package jp.selvedex.avsoft.android.icontrolav2.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {
	private BaseActivity activity;

	ScreenStateReceiver( BaseActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onReceive( Context context, Intent intent ) {
        if ( intent.getAction().equals( Intent.ACTION_SCREEN_OFF ) )
        {
        	// Every activity registers its own receiver, so one broadcast may arrive several
        	// times; this check lets only the first act.
        	if (0 == BaseActivity.sleepState)
            {
                AppLog.logDebug("screen Off");
            	BaseActivity.sleepState = 1;
            	BaseActivity.enterSleep();
            }
        }
        else if( intent.getAction().equals( Intent.ACTION_SCREEN_ON ) )
        {
        	if (0 != BaseActivity.sleepState)
            {
            	AppLog.logDebug("screen On");
            	if (2 == BaseActivity.sleepState) {
                    BaseActivity.exitSleep();
                }
            	BaseActivity.sleepState = 0;
            }
        }
        else if( intent.getAction().equals( Intent.ACTION_SHUTDOWN ) )
        {
        	BaseActivity.shutdownConnection();
    		AppLog.logDebug(intent.getAction());
        }

		AppLog.logDebug(intent.getAction());

    }
}
