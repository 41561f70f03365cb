/*
 * A single-method callback; implementers respond in notifyUpdate, which takes no arguments.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

public interface UpdateListener {
	void notifyUpdate();
}
