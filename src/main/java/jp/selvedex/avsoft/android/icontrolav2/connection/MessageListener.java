/*
 * Single-method callback that receives an Android Message to handle.
 */
package jp.selvedex.avsoft.android.icontrolav2.connection;

import android.os.Message;

/**
 * 上层回调
 *
 */
public interface MessageListener {
    void onMessage(Message message);
}
