/*
 * Parses tag-length-value buffers with TLVProtocol and looks values up by tags given as byte[] or
 * char[]. It checks one-, two- and three-byte tags, one- and two-byte extended lengths, a repeated
 * tag, and the exceptions raised for empty, short and over-long-length buffers.
 */
package com.fensaro.ctfclient.tools.devices.emvfull;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class TLVProtocolTest {

	/**
	 * This turns int literals into bytes, so values above 0x7F can be written without a cast on
	 * each one.
	 */
	private static byte[] b(int... v) {
		byte[] r = new byte[v.length];
		for (int i = 0; i < v.length; i++) {
			r[i] = (byte) v[i];
		}
		return r;
	}

	@Test
	void tagsDeUmEDoisBytesETamanhoLongo() {
		byte[] longo = new byte[200];
		longo[199] = 0x77;
		// The header holds 5A length 2 with 12 34, then 9F 02 length 1 with 09, then DF 81 01 with
		// the length 81 C8, announcing the 200 bytes appended after it.
		byte[] cabeca = b(0x5A, 0x02, 0x12, 0x34, 0x9F, 0x02, 0x01, 0x09, 0xDF, 0x81, 0x01, 0x81, 0xC8);
		byte[] buffer = new byte[cabeca.length + longo.length];
		System.arraycopy(cabeca, 0, buffer, 0, cabeca.length);
		System.arraycopy(longo, 0, buffer, cabeca.length, longo.length);

		TLVProtocol tlv = new TLVProtocol(buffer);

		assertArrayEquals(b(0x12, 0x34), tlv.getTLVData(b(0x5A)));
		assertArrayEquals(b(0x09), tlv.getTLVData(new char[] {0x9F, 0x02}));
		// tag of three bytes (DF 81 01) with the length in one extra byte (81 C8 = 200)
		assertArrayEquals(longo, tlv.getTLVData(b(0xDF, 0x81, 0x01)));
		assertNull(tlv.getTLVData(b(0x9F, 0x03)));
	}

	@Test
	void tamanhoEmDoisBytesETagRepetida() {
		byte[] buffer = new byte[4 + 256 + 3];
		// 50 82 01 00 declares a 256-byte value in bytes 4 to 259, and a second 50 with length 1
		// starts at byte 260.
		System.arraycopy(b(0x50, 0x82, 0x01, 0x00), 0, buffer, 0, 4);
		System.arraycopy(b(0x50, 0x01, 0x41), 0, buffer, 260, 3);

		// the second 50 wins over the first one of 256 bytes
		assertArrayEquals(b(0x41), new TLVProtocol(buffer).getTLVData(b(0x50)));
		// Cut to 260 bytes, the buffer holds only the first 50, whose value is 256 bytes long.
		assertEquals(256, new TLVProtocol(java.util.Arrays.copyOf(buffer, 260)).getTLVData(b(0x50)).length);
	}

	@Test
	void bufferInvalido() {
		// An empty buffer is refused at construction.
		assertThrows(IllegalArgumentException.class, () -> new TLVProtocol(new byte[0]));
		// declares 5 bytes and carries 2
		assertThrows(IndexOutOfBoundsException.class, () -> new TLVProtocol(b(0x5A, 0x05, 0x01, 0x02)));
		// a length in more than three bytes
		assertThrows(NumberFormatException.class, () -> new TLVProtocol(b(0x5A, 0x84, 0, 0, 0, 1, 0)));
	}
}
