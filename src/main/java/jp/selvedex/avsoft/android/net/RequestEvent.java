/*
 * Event type carrying only its source, built before the first data is requested.
 */
package jp.selvedex.avsoft.android.net;

import java.util.EventObject;

public final class RequestEvent extends EventObject {
	public RequestEvent(Object source ) {
		super(source);
	}
}
