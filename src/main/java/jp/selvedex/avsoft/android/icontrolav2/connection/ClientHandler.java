/*
 * Runs on the supplied Looper and passes every message unchanged to the dispatcher's listener.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 把消息交给上层监听
 *
 */
public final class ClientHandler extends Handler {

	private Dispatcher responseHandler = null;

	public ClientHandler(Dispatcher responseHandler, Looper looper) {
		
		super(looper);
		this.responseHandler = responseHandler;
	} 

	@Override
    public final void handleMessage(Message msg) { 
		// The listener is read per message, so one set later applies; without one the message is
		// dropped.
		if(responseHandler.listener != null) {
			responseHandler.listener.onMessage(msg);
		}
	}
	
}
