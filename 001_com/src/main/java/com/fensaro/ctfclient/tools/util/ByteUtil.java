package com.fensaro.ctfclient.tools.util;

import com.fensaro.ctfclient.excecoes.ExcecaoHexaInvalido;

import java.util.Arrays;

/**
 * Conversoes de bytes: hexadecimal, tamanhos binarios dos quadros (mais significativo primeiro)
 * e copias de trechos de arrays.
 */
public final class ByteUtil {

	/** Array sem bytes. */
	public static final byte[] VAZIO = new byte[0];

	private static final char[] HEXA = "0123456789ABCDEF".toCharArray();

	private ByteUtil() {
	}

	/** Dois digitos hexadecimais maiusculos por byte, com zero a esquerda: {0x05, 0xA0} da "05A0". */
	public static String byteArrayToHex(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		char[] hexa = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			hexa[i * 2] = HEXA[(bytes[i] >> 4) & 0x0f];
			hexa[i * 2 + 1] = HEXA[bytes[i] & 0x0f];
		}
		return new String(hexa);
	}

	/**
	 * Le o texto hexadecimal, dois digitos por byte, maiusculos ou minusculos: "05a0" da {0x05,
	 * 0xA0}.
	 *
	 * @throws ExcecaoHexaInvalido se o texto e nulo, tem tamanho impar ou um caractere que nao e
	 *             hexadecimal.
	 */
	public static byte[] hexToByteArray(String hexa) throws ExcecaoHexaInvalido {
		if (hexa == null || hexa.length() % 2 != 0) {
			throw new ExcecaoHexaInvalido();
		}
		byte[] bytes = new byte[hexa.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int alto = Character.digit(hexa.charAt(i * 2), 16);
			int baixo = Character.digit(hexa.charAt(i * 2 + 1), 16);
			if (alto < 0 || baixo < 0) {
				throw new ExcecaoHexaInvalido();
			}
			bytes[i] = (byte) ((alto << 4) | baixo);
		}
		return bytes;
	}

	/**
	 * Cada caractere vira os dois digitos hexadecimais do seu codigo (forma zonada): "12=A" da
	 * "31323D41".
	 */
	public static String toZonedString(String texto) {
		return byteArrayToHex(StringUtil.asciiToByteArray(texto));
	}

	/** Tamanho em 2 bytes, mais significativo primeiro: 300 da {0x01, 0x2C}. */
	public static byte[] shortToByteArray(int valor) {
		return new byte[] { (byte) (valor >> 8), (byte) valor };
	}

	/** Tamanho em 3 bytes, mais significativo primeiro: 70000 da {0x01, 0x11, 0x70}. */
	public static byte[] intTo3BytesArray(int valor) {
		return new byte[] { (byte) (valor >> 16), (byte) (valor >> 8), (byte) valor };
	}

	/** Le os 2 primeiros bytes, mais significativo primeiro, como short: {0x01, 0x2C} da 300. */
	public static int byteArrayToShort(byte[] bytes) {
		return (short) (((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff));
	}

	/** Os bytes de {@code inicio} (incluido) a {@code fim} (excluido). */
	public static byte[] copyOfRange(byte[] origem, int inicio, int fim) {
		return Arrays.copyOfRange(origem, inicio, fim);
	}

	/**
	 * {@code tamanho} bytes a partir de {@code inicio}.
	 *
	 * @throws ArrayIndexOutOfBoundsException se o trecho passa do fim do array.
	 */
	public static byte[] copyRange(byte[] origem, int inicio, int tamanho) {
		byte[] copia = new byte[tamanho];
		System.arraycopy(origem, inicio, copia, 0, tamanho);
		return copia;
	}
}
