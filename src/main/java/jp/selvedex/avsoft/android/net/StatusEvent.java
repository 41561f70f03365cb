/*
 * Event passed to StatusListeners. info holds the sender's live ConnectionInfo reference as given.
 */
package jp.selvedex.avsoft.android.net;

import java.util.EventObject;

public final class StatusEvent extends EventObject {
	public ConnectionInfo info;
	
	public StatusEvent(Object source ,ConnectionInfo info) {
		super(source);
		this.info = info;
	}
}
