/*
 * Client for a text control connection. connect opens a TCP socket, starts a ReceiveThread that
 * reads and reacts to replies, waits a second, and then sends a CON line built from the stored
 * user name and password. sendCommand encodes a command either as UTF-8 text ended by CR or, in
 * binary mode, as a frame with a length header and an XOR checksum, and it retries the write.
 * disconnect stops the receiver before it closes the socket that both share.
 */
package jp.selvedex.avsoft.android.net;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public final class ProtocolClient {

	private Socket socket;
	private StatusNotifier notifier;
	private ConnectionInfo info;
	private RequestProvider firstSource;
	private RequestProvider secondSource;
	private boolean binaryMode;
	private StatusBroadcaster broadcaster;
	private ReceiveThread receiver;

	public ProtocolClient(StatusNotifier notifier,StatusBroadcaster broadcaster,String userName,String password) {
		this.socket = null;
		this.binaryMode = false;
		this.notifier    = notifier;
		this.broadcaster =  broadcaster;
		this.info = new ConnectionInfo();
		this.info.userName = userName;
		this.info.password = password;

		this.firstSource = null;
		this.secondSource = null;
	}

	/**
	 * Sleeps up to ms milliseconds by waiting on this object's monitor, which synchronized makes
	 * legal. An interrupt just ends the wait early.
	 */
	private synchronized void pause(long ms) {
		try {
			wait(ms);
		} catch (InterruptedException e) {
		}
	}

	public final void disconnect() {
		if( this.socket != null && this.socket.isConnected() ) {
			try {
				this.receiver.endReceive();
				this.socket.close();
				this.socket = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	public final boolean sendCommand(String command) {
		byte[] commandBuf = null;
		int errorCount = 0;

		try {
			if( true == this.binaryMode )
			{
				if( this.firstSource == null ){
					// Capped at 256 so the buffer fits a 4-byte header, the payload, one
					// terminator byte and one checksum byte, which is length + 6 in total.
					int length = command.length();
					byte[] byteSequence = command.getBytes("UTF8");
					int bufferLen = 0;
					if ( length > 256 ) length = 256;
					byte[] bytes = new byte[length + 6];
					boolean checksumEnabled = true;
					if ( checksumEnabled ) {
						bytes[(bufferLen++)] = 2;
						byte payloadLength = 2;
						int tmpLength = 0;
						// The low seven bits hold 2 and the top bit flags the checksum, which
						// gives 0x82.
						bytes[(bufferLen++)] = (byte) ((payloadLength & 0x7F) + (checksumEnabled ? 128 : 0));
						// Bytes 2 and 3 carry the length big-endian. For example, 300 chars is
						// capped to 256, which gives 0x01 and then 0x00.
						tmpLength = (0xFF00 & length);	//MSB
						bytes[(bufferLen++)] = (byte) (0xFF & tmpLength >> 8);
						tmpLength = (byte) (0xFF & length);	//LSB
						bytes[(bufferLen++)] = (byte) (tmpLength);
					}
					for (int j = 0; j < length; j++) {
						bytes[(bufferLen++)] = byteSequence[j];
					}
					bytes[(bufferLen++)] = 1;
					// XORs every byte written so far into the still-zero slot after the
					// terminator, and that slot becomes the checksum. ReceiveThread recomputes the
					// same XOR over the bytes before it.
					for (int j = 0; j < bufferLen; j++) {
						bytes[bufferLen] = (byte) (bytes[bufferLen] ^ bytes[j]);
					}

					commandBuf = bytes;
				}else{
					commandBuf = this.firstSource.getFirstData();
				}
			}
			else
			{
					command = command + '\r';
				commandBuf = command.getBytes("UTF8");
			}
		} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
		}

		if (this.socket.isConnected()) {
			boolean isSent = false;
			// A failed write is retried with a 20 ms pause each time. After 10 failures, about 200
			// ms, the method returns false.
			while (!isSent) {
				try {
					this.socket.getOutputStream().write(commandBuf);
					isSent = true;
				} catch (IOException ex) {
					pause(20L);
					errorCount++;
				    if (errorCount == 10) return false; 
				}
			}
			return isSent;
		}
		return false;
	}

	public final boolean connect(String host, int ctlPort) {
		boolean ret = false;
		InetSocketAddress isa = new InetSocketAddress(host, ctlPort);
		try {
			this.socket = new Socket();
			// Allows 500 ms. A timeout prints a message and returns false, and any other exception
			// is swallowed and also leaves ret false.
			this.socket.connect(isa, 500);
			if ( this.socket == null ) return false;
			this.info.host = this.socket.getInetAddress().toString();
			this.info.port = this.socket.getPort();
			this.info.connected = true;
			if ( this.notifier != null ) this.notifier.notifyStatus(this.info);

			// secondSource is handed over so the receiver can call it after each binary frame.
			this.receiver = new ReceiveThread(this, this.socket, this.notifier, this.broadcaster, this.secondSource);
			this.receiver.setName("PClientThread");
			this.receiver.start();
			// Gives the receiver thread a second to start reading before the CON line goes out.
			pause(1000L);
			sendCommand("CON " + this.info.userName + " " + this.info.password);//CON
			ret = true;

		} catch (SocketTimeoutException ste) {
	        System.out.println("SocketTimeout");
			return false;
		}catch (Exception e) {
		}

		return ret;
	}

	public final ConnectionInfo getInfo() {
		return info;
	}

	/**
	 * Socket.isConnected stays true after a successful connect, even once the peer closes, so this
	 * turns false only after disconnect nulls the socket.
	 */
	public final boolean isConnected() {
		if( this.socket != null ){
			return this.socket.isConnected();
		}
		return false;
	
	}

}
