/*
 * Event type carrying only its source, built before the second data is requested.
 */
package jp.selvedex.avsoft.android.net;

import java.util.EventObject;

public final class ReadyEvent extends EventObject {
	public ReadyEvent(Object source ) {
		super(source);
	}
}
