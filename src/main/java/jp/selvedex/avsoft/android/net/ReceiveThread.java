/*
 * Reads the control socket on its own thread, splits the byte stream into messages and reacts to
 * each one. A message is either a binary frame that begins with byte 2 and carries a length
 * header, parsed byte by byte through FrameParseState, or a text line that ends once both CR and
 * LF have been seen. A PollingTimer starts when a message's first byte arrives, so a message left
 * incomplete for about 200 ms is thrown away. Each decoded text is stored in this thread's own
 * ConnectionInfo, broadcast to listeners and passed to handleLine, which answers BIN and BINFIN by
 * starting or closing a BinaryUploader and replying through the ProtocolClient.
 */
package jp.selvedex.avsoft.android.net;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Timer;

public final class ReceiveThread extends Thread {
	Socket socket;
	PollingTimer pollTimer;
	private ProtocolClient client;
	private StatusNotifier notifier;
	private RequestProvider sources;
	private StatusBroadcaster broadcaster;
	private ConnectionInfo info;
	boolean running;
	private byte[] binaryData;
	private String pendingBinaryPath;
	private BinaryUploader binaryUploader;

	public ReceiveThread(ProtocolClient client, Socket socket, StatusNotifier notifier, StatusBroadcaster broadcaster, RequestProvider sources) {
		this.info = new ConnectionInfo();
		this.pollTimer = new PollingTimer();
		this.running = true;
		this.binaryData = null;
		this.client = client;
		this.socket = socket;
		this.notifier = notifier;
		this.broadcaster = broadcaster;
		this.sources = sources;
		// Removes the slash from the InetAddress.toString form, because this value is later passed
		// to BinaryUploader.connect as a host.
		this.info.host = socket.getInetAddress().toString().replace("/", "");
		this.info.port = socket.getPort();
		this.info.connected = true;
		this.pendingBinaryPath = null;
		this.binaryUploader = null;
	}

	private void handleLine(String text)
	{	// CRとLFを除去
		text = text.replaceAll("\r\n","");
		if( text.compareTo("CON") == 0 )
		{	// コネクション開始

			System.out.println("Received CON");
		}
		else if( text.compareTo("ERR") == 0 )
		{	// エラーコード受信

			System.out.println("Received ERR");
		}
		else if( text.compareTo("BIN") == 0 )
		{	// バイナリ送信準備要求(AVソフト → クライアントアプリ)

			System.out.println("Received BIN");
			// Each failure path (no pending path, an unreadable file, or a data connection that
			// does not open) replies BINFIN instead of sending data.
			if( this.pendingBinaryPath != null )
			{
				this.binaryData = readFile(this.pendingBinaryPath);
				if( this.binaryData != null )
				{
					this.binaryUploader = new BinaryUploader(this.client, this.broadcaster, this.binaryData);
					if( this.binaryUploader.connect(this.info.host) == false )
					{
						this.client.sendCommand("BINFIN");
					}
				}
				else
				{
					this.client.sendCommand("BINFIN");
				}
			}
			else
			{
				this.client.sendCommand("BINFIN");
			}
	
		}
		else if( text.compareTo("BINFIN") == 0 )
		{
			System.out.println("Received BINFIN");
			// Closes the data connection if one was opened, then sends BINFIN back.
			if( this.binaryUploader != null )
			{
				this.binaryUploader.disconnect();
			}
			this.client.sendCommand("BINFIN");
		}
		else
		{
			System.out.println("Unkown " + text);
		}
	}


	/**
	 * Consumes the byte at index rxCount of line0, where index 0 held the start byte, and returns
	 * true once the frame is complete. Index 1 gives the checksum flag and the header field,
	 * indexes 2 and 3 the big-endian length, and later bytes go into state.data. With header field
	 * 2 and length 5, index 9 is the terminator and index 10 the checksum, which must equal the
	 * XOR of indexes 0 to 9, or errorCode becomes 2. Without a checksum the frame ends at index 9.
	 */
	private static boolean parseFrameByte(FrameParseState state, int rxCount,
			byte[] line0) {
		boolean isDataFinished = false;
		byte b = line0[rxCount];

		   if (rxCount == 1) {
		      state.checksumEnabled = ((0x80 & b) >> 7) == 1;
		      state.payloadLength = (byte) (b & 0x7F);
		    } else if (rxCount == 2) {
		      state.totalLength = 0;
		      // The mask keeps only the byte's bits in the high half. Index 3 then ORs in the low
		      // byte, limited to 0..255.
		      state.totalLength |= (short)b << 8 & 0xFF00;
		    } else if (rxCount == 3) {
		      state.totalLength |= (short) (b & 0xFF);
		    }
		   else if (rxCount == state.totalLength + state.payloadLength + 2) 
		   {
			      if (state.checksumEnabled)
			      {
			        state.headerChecksum = b;
			      }
			      else
			      {
			    	isDataFinished = true;
			      }
		   }
		   else if (rxCount == state.totalLength + state.payloadLength + 3)
		   {
		      if (state.checksumEnabled)
			      {
		        state.trailerChecksum = b;
		        b = 0;
		        int sumLength = Math.min(state.totalLength + state.payloadLength + 3, line0.length);
		        for (int k = 0; k < sumLength; k++) {
		          b = (byte)(b ^ line0[k]);
		        }
		        if( b != state.trailerChecksum ){
		          state.errorCode = 2;
		        }
			    }
			      else
			    	  {
			          state.errorCode = 1;
			    	  }
		      isDataFinished = true;
		   }
		   else {
			      // Payload bytes beyond the 256-byte data array are dropped and flagged with
			      // errorCode 3 instead of throwing.
			      if (state.writeIndex >= 0 && state.writeIndex < state.data.length) {
			    	  state.data[(state.writeIndex++)] = b;
			      } else {
			    	  state.errorCode = 3;
			      }
		   }
			
					
		return isDataFinished;
	}

	/**
	 * Sizes the array from File.length and fills it with readFully. A missing file, a failed read,
	 * or a file that turns out shorter than that size returns null.
	 */
	private static byte[] readFile(String binaryPath) {
		File f = new File(binaryPath);
		byte[] fileArray = new byte[(int) f.length()];
    	
		try (FileInputStream in = new FileInputStream(f)) {
			DataInputStream dis = new DataInputStream(in);
			dis.readFully(fileArray);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			fileArray = null;
		} catch (IOException e) {
			e.printStackTrace();
			fileArray = null;
		}

        return fileArray;
    }

	@Override
	public final void run() {		// スレッド処理の実体
		// buffer1 takes each read, and line0 collects the current message up to 512 bytes.
		// lineBytes is where the next byte goes, and lastBytes is 255 inside a binary frame or a
		// CR/LF bit mask inside a text line.
		FrameParseState frameState = new FrameParseState();
		byte[] buffer1 = new byte[256];
		byte[] line0 = new byte[512];
		int lastBytes = 0;
		InputStream in = null;
		int lineBytes = 0;
		try {
			in = this.socket.getInputStream();
			
			while (running == true) {
				try {

					int bytesRead = in.read(buffer1);

					if (bytesRead > 0) {

						// The first byte of a message schedules the tick task every 50 ms. The try
						// swallows the IllegalStateException that Timer throws for a task that is
						// already scheduled.
						if( lineBytes == 0 )
						{	// タイマースタート
							if(pollTimer.task == null)
							{
								pollTimer.task = new TickTask(pollTimer.counter);
							}
							if(pollTimer.timer == null)
							{
								pollTimer.timer = new Timer(true);
							}
							try {
								pollTimer.timer.schedule(pollTimer.task, 0, 50);
							}catch(Exception ex) {
							}
						}
						else if( pollTimer.counter.getCount() >= 4 )
						{	// タイムアウト
							pollTimer.stop();
							frameState.reset();
							lineBytes = 0;
							lastBytes = 0;
							System.out.println("Rx timeout err");
						}

						for (int j = 0; j < bytesRead; j++) {
							
							byte b = buffer1[j];
							// A full line0 is cleared and this byte starts a new message at index
							// 0, so the array never overflows.
							if( lineBytes >= line0.length )
							{	// 受信バッファ超過
								pollTimer.stop();
								frameState.reset();
								for (int p = 0; p < line0.length; p++) {
									line0[p] = 0;
								}
								lineBytes = 0;
								lastBytes = 0;
								System.out.println("Rx overflow err");
							}
							line0[lineBytes] = b;

							boolean isFrameData = false;
							// Byte 2 as the first byte switches to frame parsing, and any other
							// first byte starts a text line.
							if( (lineBytes == 0) && (line0[0] == 2) ) {
							    frameState.startByte = line0[0];
							    lastBytes = 255;
							}
							else if( lastBytes == 255 )
							{
								boolean isDataFinished = parseFrameByte(
										frameState,lineBytes,line0);

								if( isDataFinished )
									{
										pollTimer.stop();

										if( frameState.errorCode > 0 ) {
											System.out.println("Header parse error : " + frameState.errorCode);
										}
										if( this.sources != null )
										{
											this.sources.getSecondData();
										}
										// Decodes at most totalLength payload bytes as UTF-8,
										// bounded by the data array's size.
										int textLength = Math.max(0, Math.min(frameState.totalLength, frameState.data.length));
									    this.info.text = new String(frameState.data, 0, textLength, "UTF8");

										if( this.broadcaster != null ) this.broadcaster.notifyListeners(this.info);
										
										System.out.println(this.info.text);
										handleLine(this.info.text);
										for (int p = 0; p < lineBytes && p < line0.length; p++) {
											line0[p] = 0;
										}
										frameState.reset();
										lineBytes = 0;
										lastBytes = 0;
										isFrameData = true;
									}
							}else {
								// lastBytes gains 1 for CR and 16 for LF. A value of 17 means both
								// have been seen, in either order, and that ends the line.
								if (buffer1[j] == 13) {
									lastBytes |= 1;
								}
								if (buffer1[j] == 10) {
									lastBytes |= 16;
								}
								if (lastBytes == 17) {
							
									pollTimer.stop();
								
									// lineBytes + 1 includes the byte just stored, so the text
									// keeps its CR and LF, and handleLine strips them.
									this.info.text = new String(line0, 0,
											lineBytes + 1, "UTF8");

									if( this.broadcaster != null )
									{
										this.broadcaster.notifyListeners(this.info);
									}
									System.out.println(this.info.text);
									handleLine(this.info.text);
									for (int p = 0; p < lineBytes + 1; p++) {
										line0[p] = 0;
									}
									lineBytes = 0;
									lastBytes = 0;
									isFrameData = true;
								}
							}
							// A finished message has already reset lineBytes to 0, so it is not
							// advanced and the next byte lands at index 0.
							if (!isFrameData) {
								lineBytes++;
								}
						}
					}
					else
					{	// 切断された
						// A read of -1 is end of stream. The thrown IOException reaches the catch
						// below, which stops the timer, closes the socket and leaves the loop.
						this.info.connected = false;
						if( this.notifier != null ) this.notifier.notifyStatus(this.info);
						throw new IOException();
					}
				}catch (IOException ex) {
					pollTimer.stop();
					this.socket.close();
				break;
			}
		}
		}catch (IOException e) {
			pollTimer.stop();
			System.err.println(e); } 


	}
	
	/**
	 * Shutting down input makes the blocked read return end of stream, so run takes its disconnect
	 * path and exits.
	 */
	public final void endReceive()
	{
		try {
			this.running = false;
			this.socket.shutdownInput();
			this.pollTimer.stop();
		} catch (IOException e) {
		}
	}
}
