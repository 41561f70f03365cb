/*
 * Checks three net helpers. CrcCalculator is run over the usual check string. ProtocolClient is
 * fed one framed reply from a loopback server, and its text must reach a StatusBroadcaster
 * listener. BinaryUploader sends 3000 bytes to a loopback listener on port 8104 and reports its
 * progress. Both socket tests also call disconnect twice.
 */
package jp.selvedex.avsoft.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class CrcCalculatorTest {

	@Test
	public void uploadCrcIsCrc16StartedAndInvertedWithFfff() {
		// The nine ASCII digits are the customary CRC check input. With start 0xFFFF and the final
		// XOR with 0xFFFF, the expected result is 0x906E.
		byte[] data = "123456789".getBytes(StandardCharsets.US_ASCII);
		// as SendThread uses it: start 0xFFFF, result ^ 0xFFFF
		assertEquals(0x906E, new CrcCalculator(null, null).calculate(data, data.length, 0xFFFF) ^ 0xFFFF);
	}

	@Test
	public void aFramedReplyWithAHeaderChecksumOtherThanOneIsDeliveredAndDisconnectingTwiceIsHarmless() throws Exception {
		// Port 0 lets the system pick a free port. The backlog is 1, and the socket is bound to
		// loopback only.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			StatusBroadcaster broadcaster = new StatusBroadcaster();
			List<String> texts = new CopyOnWriteArrayList<>();
			broadcaster.addListener(ev -> texts.add(ev.info.text));
			ProtocolClient client = new ProtocolClient(null, broadcaster, "user", "AndroidClient");
			assertTrue(client.connect("127.0.0.1", server.getLocalPort()));
			try (Socket device = server.accept()) {
				// STX, checksum flag and payload length 2, text length 3, the text, header checksum 5, trailer
				byte[] frame = { 2, (byte) 0x82, 0, 3, 'A', 'B', 'C', 5, 0 };
				// The trailer byte starts at 0 and becomes the XOR of bytes 0 to 7. For this frame
				// that is 0xC6.
				for (int i = 0; i < 8; i++) {
					frame[8] ^= frame[i];
				}
				device.getOutputStream().write(frame);
				// Polls up to 100 times at 20 ms, about two seconds, because the listener may be
				// called after write returns.
				for (int i = 0; i < 100 && texts.isEmpty(); i++) {
					Thread.sleep(20);
				}
				assertEquals(List.of("ABC"), texts);
			}
			// The second disconnect must return normally on an already closed client.
			client.disconnect();
			client.disconnect();
		}
	}

	@Test
	public void anUploadLongerThanAChunkReportsFinishedOnlyAtItsEndAndDisconnectingTwiceIsHarmless() throws Exception {
		// The uploader is given no port, so the listener takes 8104 itself. The test fails if
		// another process already holds that port.
		try (ServerSocket device = new ServerSocket(8104, 1, InetAddress.getLoopbackAddress())) {
			StatusBroadcaster broadcaster = new StatusBroadcaster();
			List<String> reports = new CopyOnWriteArrayList<>();
			broadcaster.addListener(ev -> reports.add(ev.info.statusText + " " + ev.info.finished));
			// 3000 zero bytes, which the test's name treats as longer than one chunk.
			BinaryUploader uploader = new BinaryUploader(null, broadcaster, new byte[3000]);
			assertTrue(uploader.connect("127.0.0.1"));
			// Waits up to two seconds for the sender thread, then reads the reports without
			// further polling.
			uploader.sender.join(2000);
			// Exactly two reports are expected: one in-progress report with finished false and one
			// final report with true, with no report per chunk.
			assertEquals(List.of("Sending Sata... false", "Send End... true"), reports);
			uploader.disconnect();
			uploader.disconnect();
		}
	}
}
