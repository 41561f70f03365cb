/*
 * Callback that receives each status or received-text update that StatusBroadcaster sends out.
 */
package jp.selvedex.avsoft.android.net;

import java.util.EventListener;

public interface StatusListener extends EventListener {
	public void onStatusChanged( StatusEvent ev );
}
