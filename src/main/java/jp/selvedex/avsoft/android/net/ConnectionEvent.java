/*
 * Event object that carries a source and a ConnectionInfo reference, which it stores privately
 * with no getter.
 */
package jp.selvedex.avsoft.android.net;

import java.util.EventObject;

public final class ConnectionEvent extends EventObject {
	private ConnectionInfo info;
	
	public ConnectionEvent(Object source ,ConnectionInfo info) {
		super(source);
		this.info = info;
	}
}
