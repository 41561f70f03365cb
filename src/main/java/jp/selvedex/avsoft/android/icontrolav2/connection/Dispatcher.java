/*
 * Sends parsed results to the main thread: the constructor binds a ClientHandler to the main
 * looper, postMessage wraps what and obj in a message from that handler, and subclasses override
 * the empty handleResponse hook.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

import android.os.Looper;
import android.os.Message;

public class Dispatcher {
	private ClientHandler handler = null;
	private Looper looper = null;
	private Message message = null;
	MessageListener listener = null;
	
	
	public Dispatcher() {
		looper = Looper.getMainLooper();
		
		handler = new ClientHandler(this, looper);

	}


	protected final void postMessage(int what, Object obj) {
        if (handler != null) {
        	message = handler.obtainMessage(what, obj);
        	handler.sendMessage(message);
        }
	}
	
	
	protected void handleResponse(String response) {}


	public final void setListener(MessageListener listener) {
		this.listener = listener;
	}
}
