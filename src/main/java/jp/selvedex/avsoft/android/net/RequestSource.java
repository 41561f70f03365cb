/*
 * Callback interface that supplies the byte arrays RequestProvider hands out.
 */
package jp.selvedex.avsoft.android.net;

import java.util.EventListener;

public interface RequestSource extends EventListener {

	public abstract byte[] getFirstData();

	public abstract byte[] getSecondData();
}
