package jp.selvedex.avsoft.android.net;

/**
 * CRC-16 of the binary upload (reflected CCITT polynomial 0x8408): SendThread starts it at 0xFFFF
 * and inverts the result with 0xFFFF, then sends it LSB first.
 */
final class CrcCalculator {
	private StatusBroadcaster broadcaster;
	private ConnectionInfo info;

	public CrcCalculator(StatusBroadcaster broadcaster, ConnectionInfo info) {
		this.broadcaster = broadcaster;
		this.info = info;
	}

	/** CRC of the first length bytes of data, starting from crc. */
	public final int calculate(byte[] data, int length, int crc) {
		for (int i = 0; i < length; i++) {
			// The mask keeps negative bytes from sign-extending into the high bits. Example: byte
			// -1 gives 0xFF, not 0xFFFFFFFF.
			crc ^= data[i] & 0xFF;
			for (int bit = 0; bit < 8; bit++) {
				// The unsigned shift brings in zeros from the left, and the reflected polynomial
				// means bits are taken LSB first.
				crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
			}
		}
		// Passing this result back in as crc continues the CRC over the next chunk. The final
		// inversion is left to the caller.
		return crc & 0xFFFF;
	}
}
