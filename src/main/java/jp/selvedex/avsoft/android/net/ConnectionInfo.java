/*
 * Mutable status record passed between the client, the threads and the listeners. Every field
 * except pendingCount is public, and a reader sees whatever the last writer set.
 */
package jp.selvedex.avsoft.android.net;

public final class ConnectionInfo {
	public String host;
	public Integer port;
	private Integer pendingCount;
	public boolean connected;
	public String  text;
	public String  userName;
	public String  password;
	public Integer totalBytes;
	public Integer sentBytes;
	public boolean finished;
	public String  statusText;
	public Integer protocolVersion;
	public Integer progressPercent;

	public ConnectionInfo() {
		this.host = "";
		this.port = 0;
		this.pendingCount = 0;
		this.connected = false;
		this.text = "";
		this.userName = "";
		this.password = "";
		// totalBytes starts at 1, not 0, so the progress sum sentBytes*100/totalBytes cannot
		// divide by zero before a transfer sets it.
		this.totalBytes = 1;
		this.sentBytes = 0;
		this.finished = true;
		this.statusText = "";
		this.protocolVersion = 0;
		this.progressPercent = 0;
	}
}
