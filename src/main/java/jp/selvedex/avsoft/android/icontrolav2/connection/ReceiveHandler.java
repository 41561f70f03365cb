/*
 * Runs on the given looper and hands each message's String payload to owner.handleCommand, keeping
 * owner.connected true only while that call runs.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class ReceiveHandler extends Handler {
	private ControlThread owner;
	
	ReceiveHandler(ControlThread controlThread, Looper looper) {
		super(looper);
		owner = controlThread;
	}
	
    @Override
    public final void handleMessage(Message msg) {
    	String message = (String)msg.obj;
    	owner.connected = true;
    	owner.handleCommand(message);
    	owner.connected = false;
    }
}
