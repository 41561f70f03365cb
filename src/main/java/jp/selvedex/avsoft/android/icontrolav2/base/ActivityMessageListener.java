/*
 * Forwards connection messages to the owning BaseActivity, sending the communication-error code to
 * its error handler and every other message to its general message handler.
 */
package jp.selvedex.avsoft.android.icontrolav2.base;

import android.os.Message;

import jp.selvedex.avsoft.android.icontrolav2.connection.MessageListener;

final class ActivityMessageListener implements MessageListener {
	private BaseActivity activity;

	ActivityMessageListener( BaseActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void onMessage( Message message ) {
        // message 36 reports a communication error
        if (message.what == 36) {
            activity.onCommunicationError();
        }
		else {
            activity.onMessage(message);
        }
    }
}
