/*
 * Adds nothing to Dispatcher, so handleResponse stays the inherited no-op.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

public final class SimpleDispatcher extends Dispatcher {
	SimpleDispatcher() {
		super();
	}
}
