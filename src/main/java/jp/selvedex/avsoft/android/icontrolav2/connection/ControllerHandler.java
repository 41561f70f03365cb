/*
 * Runs on the supplied Looper and, for each message, calls notifyUpdate on the controller's
 * listener, ignoring the message contents; with no listener set, nothing happens.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class ControllerHandler extends Handler {

	private AvrController controller = null;

	public ControllerHandler(AvrController parent, Looper looper) {
		super(looper);
		this.controller = parent;
	}

	@Override
    public final void handleMessage(Message msg) {
		if(controller.listener != null) {			
			this.controller.listener.notifyUpdate();
		}
	}
}
