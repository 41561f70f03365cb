/*
 * Callback taking a numeric response type and an untyped payload; ConnectionManager implements it.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

public interface ResponseListener {
    void onResponse(int command, Object data);
}
