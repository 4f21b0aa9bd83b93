/*
 * Derives a DES working key at construction by decrypting an 8-byte encrypted working key under an
 * 8-byte master key. Both keys are given as 16 hex characters, and the result is kept in
 * workingKey. One DES/ECB/NoPadding cipher is created lazily and kept in a static field shared by
 * every instance and by decriptografaDES. Failures are logged, not thrown, so workingKey stays
 * null when decryption fails.
 */
package com.fensaro.ctfclient.tools.devices.generic;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.io.Serializable;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Ansi98Crypto implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(Ansi98Crypto.class);
	/**
	 * Shared by all instances; each decriptografaDES call re-initialises it with its own key
	 * before use.
	 */
	private static Cipher desCipher;

	public byte[] workingKey0;
	public byte[] masterKey;
	public byte[] workingKey;

	public Ansi98Crypto(String workingKey0, String masterKey) {

		this.workingKey0 = Ansi98Crypto.chaveStrHex2Bin(workingKey0);
		this.masterKey = Ansi98Crypto.chaveStrHex2Bin(masterKey);

		try {
			desCipher = Ansi98Crypto.getMyCipher();
		} catch (Exception ex) {
			logger.warn("Não foi possível obter a cifra criptográfica para Ansi98: " + ex.getMessage());
		}

		this.workingKey = this.decriptografaDES(this.workingKey0, this.masterKey);
	}

	private static SecretKey getCriptoKey(byte[] key) {
		try {
			SecretKeyFactory secKeyFactory = SecretKeyFactory.getInstance("DES");
			DESKeySpec dk = new DESKeySpec(key);
			return secKeyFactory.generateSecret(dk);
		} catch (Exception ex) {
			logger.warn("CRIPTOKEY erro:" + ex);
			return null;
		}
	}

	public static Cipher getMyCipher() {
		if (desCipher == null)
			try {
				desCipher = Cipher.getInstance("DES/ECB/NoPadding");
			} catch (Throwable ex) {
				logger.warn("Não foi possível criar a cifra DES/ECB/NoPadding: " + ex.getMessage());
			}

		return desCipher;
	}

	public static void main(String args[]) {
	}

	/**
	 * Emits the high nibble, then the low nibble, as uppercase hex; for 0xA5, d2=10 gives 0x41 'A'
	 * and d1=5 gives 0x35 '5', so the result is "A5".
	 */
	private static String byte2Str(byte valor) {
		int d1 = valor & 0x0F;
		d1 = d1 + ((d1 < 10) ? 0x30 : 0x37);
		int d2 = (valor & 0xF0) >> 4;
		d2 = d2 + ((d2 < 10) ? 0x30 : 0x37);
		return "" + (char) d2 + (char) d1;
	}

	public static String chaveBin2StrHex(byte[] res, int size) {
		StringBuilder cmd = new StringBuilder();
		for (int i = 0; i < size; i++) {
			cmd.append(byte2Str(res[i]));
		}
		return cmd.toString();
	}

	/**
	 * Reads exactly the first 16 characters as 8 hex pairs, so shorter input throws
	 * StringIndexOutOfBoundsException and extra characters are ignored; "0A..." gives 0*16+10 = 10
	 * as the first byte.
	 */
	public static byte[] chaveStrHex2Bin(String strHex) {
		byte[] res = new byte[8];
		for (int i = 0; i < 8; i++) {
			String cHex = strHex.substring(i * 2, (i + 1) * 2);
			res[i] = (byte) ((chr2Byte(cHex.charAt(0)) * 16) + chr2Byte(cHex.charAt(1)));
		}
		return res;
	}

	/**
	 * A character that is not a hex digit counts as 0 instead of raising an error.
	 */
	private static int chr2Byte(char c) {
		if (c >= '0' && c <= '9')
			return c - '0';
		else if (c >= 'A' && c <= 'F')
			return c - 'A' + 10;
		else if (c >= 'a' && c <= 'f')
			return c - 'a' + 10;
		else
			return 0;
	}

	/**
	 * With NoPadding, texto must be a multiple of 8 bytes; any exception from building the key,
	 * init or doFinal is logged and null is returned.
	 */
	public byte[] decriptografaDES(byte[] texto, byte[] chave) {
		byte[] criptografada = null;
		try {
			desCipher = getMyCipher();
			desCipher.init(Cipher.DECRYPT_MODE, getCriptoKey(chave));
			criptografada = desCipher.doFinal(texto);
		} catch (Exception ex) {
			logger.warn("Não foi possível descriptografar DES: " + ex.getMessage());
		}
		return criptografada;
	}

	public void touch() {
	}
}
