/*
 * Holds the parse state of one binary frame while ReceiveThread consumes it byte by byte. reset
 * returns every field to its start value, so the same object is reused for each frame.
 */
package jp.selvedex.avsoft.android.net;

public final class FrameParseState {

	public byte startByte;
	public boolean checksumEnabled;
	public byte payloadLength;
	public short totalLength;
	public byte headerChecksum;
	public byte trailerChecksum;
	public short writeIndex;
	public byte errorCode;
	public byte[] data;

	private byte[] buffer;

	public FrameParseState() {
		this.buffer = new byte[128];
		this.data = new byte[256];
		this.reset();
	}

	public final void reset() {
		this.startByte = 0;
		// Defaults to true, but the header byte at index 1 overwrites it for each frame.
		this.checksumEnabled = true;
		this.payloadLength = 0;
		this.totalLength = 0;
		this.headerChecksum = 0;
		this.trailerChecksum = 0;
		this.errorCode = 0;
		this.writeIndex = 0;
		for( int i = 0; i < 128; i++ ) this.buffer[i] = 0;
		for( int i = 0; i < 256; i++ ) this.data[i] = 0;
	}
}
