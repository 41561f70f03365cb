/*
 * Marker interface with no methods, used as the listener type that StatusNotifier stores.
 */
package jp.selvedex.avsoft.android.net;

import java.util.EventListener;

public interface ConnectionListener extends EventListener {
	
}
