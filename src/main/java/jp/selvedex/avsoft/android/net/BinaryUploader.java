/*
 * Opens a second TCP connection to the same host on a fixed data port and hands the socket to a
 * SendThread, which streams the byte array over it. connect must succeed before disconnect is
 * called, because disconnect reads the sender's socket and status record and so needs sender to
 * exist. The ProtocolClient and StatusBroadcaster passed in are only forwarded to the sender.
 */
package jp.selvedex.avsoft.android.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class BinaryUploader {
	Socket socket;
	public SendThread sender;
	private ProtocolClient client;
	private StatusNotifier notifier;
	private StatusBroadcaster broadcaster;
	private ConnectionInfo info;
	private byte[] data;

	public BinaryUploader(ProtocolClient client,StatusBroadcaster broadcaster,byte[] data) {
		this.socket   = null;
		this.client   = client;
		this.notifier = null;
		this.broadcaster = broadcaster;
		this.data = data;
		this.info = new ConnectionInfo();
	}

	public final boolean connect(String host)
	{
		boolean ret = false;
		final int DATA_ACK_PORT = 8104;
		InetSocketAddress isa = new InetSocketAddress(host, DATA_ACK_PORT);

		try
		{
			this.socket = new Socket();
			// Waits at most 200 ms. A timeout or refusal throws, the empty catch below swallows
			// it, and connect returns false.
			this.socket.connect(isa, 200);

			if( this.socket != null )
			{
				this.info.host       = this.socket.getInetAddress().toString();
				this.info.port       = this.socket.getPort();
				this.info.connected  = true;
				if( this.notifier != null )
				{
					this.notifier.notifyStatus(info);
				}
				// The thread starts writing at once, and connect returns true without waiting for
				// the transfer to end.
				this.sender = new SendThread(this.client,this.socket,this.notifier,this.broadcaster, this.data);
				this.sender.start();

				ret = true;
			}                                                                                     
		}catch(Exception ex){
		}

		return ret;
	}

	public final void disconnect()
	{
		if( this.socket != null && this.socket.isConnected() )
		{
			try
			{
				SendThread s = this.sender;
				try{
					s.socket.shutdownInput();
				}catch(IOException ex){
				}
				// Forces the sender's status to a finished, zero-byte state, and listeners are
				// told before the socket is closed.
				s.info.sentBytes  = 0;
				s.info.finished   = true;
				s.info.statusText = "Disconnected";
				if( s.broadcaster != null )
				{
					s.broadcaster.notifyListeners(s.info);
				}
				this.socket.close();
				this.socket = null;
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

}
