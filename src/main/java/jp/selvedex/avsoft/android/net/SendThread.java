/*
 * Streams one byte array over the data socket on its own thread and reports progress through the
 * broadcaster. It computes a CRC over the whole array, then writes the data in 1024-byte chunks
 * followed by the two CRC bytes. BinaryUploader.disconnect reads and changes this thread's socket
 * and status record from another thread. Any write that fails after its retries ends the transfer,
 * and the final status says whether every write succeeded.
 */
package jp.selvedex.avsoft.android.net;

import java.io.IOException;
import java.net.Socket;

public final class SendThread extends Thread {
	Socket socket;
	private StatusNotifier notifier;
	StatusBroadcaster broadcaster;
	private ProtocolClient client;
	private int chunkSize;
	private byte[] data;
	ConnectionInfo info = new ConnectionInfo();

	public SendThread(ProtocolClient client, Socket socket, StatusNotifier notifier, StatusBroadcaster broadcaster,byte[] data) {
		this.client   = client;
		this.socket   = socket;
		this.notifier = notifier;
		this.data = data;
		this.broadcaster     = broadcaster;
		this.info.host       = socket.getInetAddress().toString();
		this.info.port       = socket.getPort();
		this.info.connected  = true;
		this.info.protocolVersion  = 1;
		this.chunkSize  = 1024;	// 転送単位
	}

	/**
	 * Retries a failed write up to 10 times with 20 ms sleeps. Returns len on success, and 0 when
	 * the socket is not connected or every retry fails, which callers treat as failure.
	 */
	private int sendChunk(byte[] mData,int offset,int len)
	{
		boolean ret = false;
		int writtenLen = 0;
		
		if( true == this.socket.isConnected() )
		{
			int errCount = 0;
			while( ret == false ){
				try{
					this.socket.getOutputStream().write(mData,offset,len);
					writtenLen = len;
					ret = true;
					
				}catch(IOException ex){
					try{
						Thread.sleep(20);
						}catch(InterruptedException ie){}
						errCount++;
						if( errCount == 10 ){
						ret = true;
						writtenLen = 0;
					}
				}
			}
		}
	
		return writtenLen;
	}
	
	@Override
	public final void run() { // スレッド処理の実体
		
		CrcCalculator crc = new CrcCalculator(this.broadcaster,this.info);
		byte[] crcAry = new byte[2];
		int writtenLen = 0;
		int chunks=0;
		int remain = 0;
		boolean isSent = false;
		int i=0;
		int offset=0;
		int count =0;

		if( true == this.socket.isConnected() )
		{
			/* CRC計算,書き込み */
			int crcVal = crc.calculate(this.data,this.data.length,0xFFFF);
			// The CRC is XORed with 0xFFFF and then split low byte first, high byte second.
			crcVal = crcVal ^ 0xFFFF;
			crcAry[0] = (byte) (crcVal & 0xff);	//LSB
			crcAry[1] = (byte) ( (crcVal >> 8) & 0xff ); //MSB
			
			
			/* (転送データサイズ / chunkSize )で分割 */
			if( this.data.length > chunkSize )
			{
				chunks = this.data.length / chunkSize;
				remain = this.data.length % chunkSize;
			}
			else
			{
				chunks = 0;
				remain = this.data.length;
			}
			
			offset = 0;
			count  = 0;
			isSent = true;
			this.info.totalBytes = this.data.length;
			for( i = 0; i < chunks; i++ )					//分割回数分、chunkSizeのまとまりを送信
			{
				writtenLen = sendChunk(this.data,offset,chunkSize);
				if( writtenLen == chunkSize )	//以降、ステータス送信
				{
					count += writtenLen;
					offset += writtenLen;
					// Broadcasts only when i & 0xFF is 0, on chunks 0, 256, 512 and so on, which
					// is about every 256 KiB.
					if( (i & 0xFF) == 0 )
					{
						this.info.sentBytes = count;
						this.info.finished = false;
						// Integer division: 2048 of 2500 bytes reports 81 percent.
						this.info.progressPercent = (int)(this.info.sentBytes * 100 / this.info.totalBytes);
						this.info.statusText = "Sending Sata...";
						if( this.broadcaster != null ) this.broadcaster.notifyListeners(info);
						
					}
				}
				else
				{
					isSent = false;
					break;
				}
			}
			if(isSent){
				if( remain > 0 )
				{
					writtenLen = sendChunk(this.data,offset,remain);
					if( writtenLen == remain )
					{
						count += writtenLen;
					}
					else
					{
						isSent = false;
					}
				}
				if( isSent )
				{
					writtenLen = sendChunk(crcAry,0,2);
					if( writtenLen == 2 )
					{
						count += writtenLen;
					}
					else
					{
						isSent = false;
					}
				}
			}
			// count includes the two CRC bytes, so a full send of 2500 bytes reports 2502 sent and
			// 100 percent.
			this.info.sentBytes = count;
			this.info.finished = isSent;
			this.info.progressPercent = (int)(this.info.sentBytes * 100 / this.info.totalBytes);
			this.info.statusText = "Send End...";
			
			if( this.broadcaster != null ) this.broadcaster.notifyListeners(info);
		}
		
	}
}
