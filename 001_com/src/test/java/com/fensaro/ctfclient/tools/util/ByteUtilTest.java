/*
 * Checks ByteUtil: hex text to bytes and back, big-endian length fields, and two ways of copying
 * part of a byte array.
 */
package com.fensaro.ctfclient.tools.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fensaro.ctfclient.excecoes.ExcecaoHexaInvalido;

import org.junit.jupiter.api.Test;

class ByteUtilTest {

	@Test
	void hexadecimalComZerosAEsquerdaNosDoisSentidos() throws Exception {
		assertEquals("05A000", ByteUtil.byteArrayToHex(new byte[] { 0x05, (byte) 0xA0, 0x00 }));
		assertArrayEquals(new byte[] { 0x05, (byte) 0xA0 }, ByteUtil.hexToByteArray("05a0"));
		// Each character becomes its code in two hex digits: '1' gives 31 and '=' gives 3D.
		assertEquals("31323D41", ByteUtil.toZonedString("12=A"));
	}

	@Test
	void hexadecimalInvalidoERecusado() {
		// Odd length, a non-hex digit and null are all refused with ExcecaoHexaInvalido.
		assertThrows(ExcecaoHexaInvalido.class, () -> ByteUtil.hexToByteArray("123"));
		assertThrows(ExcecaoHexaInvalido.class, () -> ByteUtil.hexToByteArray("0G"));
		assertThrows(ExcecaoHexaInvalido.class, () -> ByteUtil.hexToByteArray(null));
	}

	@Test
	void tamanhosDoQuadroMaisSignificativoPrimeiro() {
		// 300 is 0x012C, high byte first.
		assertArrayEquals(new byte[] { 0x01, 0x2C }, ByteUtil.shortToByteArray(300));
		assertEquals(300, ByteUtil.byteArrayToShort(new byte[] { 0x01, 0x2C }));
		// 70000 is 0x011170, packed into three bytes.
		assertArrayEquals(new byte[] { 0x01, 0x11, 0x70 }, ByteUtil.intTo3BytesArray(70000));
	}

	@Test
	void copiaPorFimOuPorTamanho() {
		byte[] bloco = { 1, 2, 3, 4, 5 };
		// copyOfRange takes an exclusive end (3 to 5 gives 4, 5); copyRange takes a start and a
		// length (1 and 3 give 2, 3, 4), so start 4 with length 2 runs past the five bytes.
		assertArrayEquals(new byte[] { 4, 5 }, ByteUtil.copyOfRange(bloco, 3, 5));
		assertArrayEquals(new byte[] { 2, 3, 4 }, ByteUtil.copyRange(bloco, 1, 3));
		assertThrows(IndexOutOfBoundsException.class, () -> ByteUtil.copyRange(bloco, 4, 2));
	}
}
