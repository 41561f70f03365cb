/*
 * Holds one ConnectionListener. notifyStatus returns at once when none is set, and otherwise
 * builds a ConnectionEvent for the given info.
 */
package jp.selvedex.avsoft.android.net;

public final class StatusNotifier {
	private ConnectionListener listener;
	
	public final void setListener(ConnectionListener listener)
	{
		this.listener = listener;
	}

	public final void notifyStatus(ConnectionInfo info)
	{
		if(this.listener == null) {
			return;
		}else{
			ConnectionEvent ev = new ConnectionEvent(this,info);
		}
	}
}
