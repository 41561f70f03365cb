/*
 * Keeps an ordered list of StatusListeners and calls each in turn on the caller's thread. Each
 * listener gets a new StatusEvent wrapping the same ConnectionInfo.
 */
package jp.selvedex.avsoft.android.net;

import java.util.ArrayList;

public final class StatusBroadcaster {
	private ArrayList listeners;
	
	public StatusBroadcaster() {
		this.listeners = new java.util.ArrayList();
	}
	
	/**
	 * Duplicates are kept, so a listener added twice is called twice for each notification.
	 */
	public final void addListener(StatusListener listener)
	{
		this.listeners.add(listener);
	}
	
	public final void notifyListeners(ConnectionInfo info)
	{
		for(int i=0;i<this.listeners.size();i++){
			StatusEvent ev = new StatusEvent(this,info);
			StatusListener listener = (StatusListener)this.listeners.get(i);
			listener.onStatusChanged(ev);
		}
	}

}
