package jp.selvedex.avsoft.android.net;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CrcCalculatorTest {

	@Test
	public void uploadCrcIsCrc16StartedAndInvertedWithFfff() {
		byte[] data = "123456789".getBytes(StandardCharsets.US_ASCII);
		// as SendThread uses it: start 0xFFFF, result ^ 0xFFFF
		assertEquals(0x906E, new CrcCalculator(null, null).calculate(data, data.length, 0xFFFF) ^ 0xFFFF);
	}
}
