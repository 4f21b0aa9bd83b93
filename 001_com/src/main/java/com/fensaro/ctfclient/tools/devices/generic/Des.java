/*
 * Static helpers that encrypt or decrypt a byte buffer with an 8-byte DES key in ECB mode without
 * padding, so input length must be a multiple of 8 bytes. One lazily created cipher is kept in a
 * static field and re-initialised on every call. Errors are logged and null is returned instead of
 * throwing.
 */
package com.fensaro.ctfclient.tools.devices.generic;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.servicos.CTFClientCore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Des {

	private static Cipher desCipher;
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * A key shorter than 8 bytes makes DESKeySpec throw, so null is returned and the caller's init
	 * fails into its catch.
	 */
	private static SecretKey getKey(byte[] chave) {

		try {
			SecretKeyFactory secKeyFactory = SecretKeyFactory.getInstance("DES");
			DESKeySpec dk = new DESKeySpec(chave);
			return secKeyFactory.generateSecret(dk);
		} catch (Exception ex) {
			logger.warn("Erro ao tentar restaurar a chave DES: " + ex.getMessage());
		}

		return null;
	}

	private static Cipher getMyCipher() {

		// A failure here is dropped and null is returned, so the caller's init throws and that
		// caller returns null.
		if (desCipher == null)
			try {
				desCipher = Cipher.getInstance("DES/ECB/NoPadding");
			} catch (Throwable ex) {

			}
		return desCipher;

	}

	public static byte[] decrypt(byte[] chave, byte[] dados) {

		try {
			Cipher desCipher = Des.getMyCipher();
			SecretKey desKey = Des.getKey(chave);

			desCipher.init(Cipher.DECRYPT_MODE, desKey);

			return desCipher.doFinal(dados);
		} catch (Exception ex) {
			logger.warn("Erro ao descriptografar buffer DES: " + ex.getMessage());
			return null;
		}

	}

	public static byte[] encrypt(byte[] chave, byte[] dado) {

		try {
			Cipher desCipher = Des.getMyCipher();
			SecretKey desKey = Des.getKey(chave);

			desCipher.init(Cipher.ENCRYPT_MODE, desKey);

			return desCipher.doFinal(dado);
		} catch (Exception ex) {
			logger.warn("Erro ao cifrar buffer DES: " + ex.getMessage());
			return null;
		}

	}

}
