/*
 * Loads, creates and saves a JCEKS key store kept in the file keystore.jks, a relative path
 * resolved against the working directory. The password is read once from the general configuration
 * and cached in a static field. getDefaultKeyStory passes that password to createKeyStore, which
 * creates and writes an empty store when the file is missing. store writes the store back to the
 * same file with the same cached password.
 */
package com.fensaro.ctfclient.tools.util;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.integracao.GeneralConfigException;
import com.fensaro.ctfclient.integracao.GeneralConfigHandler;
import com.fensaro.ctfclient.integracao.GeneralConfigKeys;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class KeyStoreUtil {
	private static final String KEYSTORE = "keystore.jks";
	/**
	 * Null until the first successful read, and never refreshed afterwards, so a later change to
	 * the configuration is not seen.
	 */
	private static String storePassword;
	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * If the configuration lookup throws, the field stays null and the next call tries again.
	 */
	private static String getStorePassword() throws GeneralConfigException {
		if (storePassword == null) {
			storePassword = GeneralConfigHandler.getInstance().getValue(GeneralConfigKeys.STOREPASSWORD.name());
		}

		return storePassword;
	}

	/**
	 * Retorna o KeyStore com o nome definido por {@link #KEYSTORE}.
	 * 
	 * @return KeyStore
	 */
	public static KeyStore getDefaultKeyStory() {
		// Any failure, including a configuration or password error, is only logged, so callers
		// must handle a null return.
		try {
			return createKeyStore(KEYSTORE, getStorePassword());
		} catch (Exception e) {
			logger.error( "Nao foi possivel carregar keystore: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Cria o KeyStore de fileName utilizando o tipo JCEKS
	 * 
	 * @param fileName
	 * @param pw
	 * @return KeyStore
	 * @throws Exception
	 */
	public static KeyStore createKeyStore(String fileName, String pw) throws Exception {
		File file = new File(fileName);
		KeyStore keyStore = KeyStore.getInstance("JCEKS");
		// An existing file is opened with the given password, and a wrong password makes load
		// throw.
		if (file.exists()) {
			FileInputStream fis = new FileInputStream(file);
			try {
				keyStore.load(fis, pw.toCharArray());
			} finally {
				fis.close();
			}
		} else {
			// load(null, null) starts an empty store, which is then written at once so the next
			// call finds the file.
			keyStore.load(null, null);
			FileOutputStream fos = new FileOutputStream(file);
			keyStore.store(fos, pw.toCharArray());
			fos.close();
		}

		return keyStore;
	}

	/**
	 * Persiste o KeyStore atual
	 * 
	 * @param keyStore
	 * @throws Exception
	 */
	public static void store(KeyStore keyStore) throws Exception {
		File keyStoreFile = new File(KEYSTORE);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(keyStoreFile);

			keyStore.store(fos, getStorePassword().toCharArray());
		} catch (KeyStoreException e) {
			logger.error( "Erro de keystore no armazenamento: " + e.getMessage());
			throw new Exception(e);
		} catch (NoSuchAlgorithmException e) {
			logger.error( "Erro de algoritmo no armazenamento: " + e.getMessage());
			throw new Exception(e);
		} catch (CertificateException e) {
			logger.error( "Erro de certificado no armazenamento: " + e.getMessage());
			throw new Exception(e);
		} catch (FileNotFoundException e) {
			logger.error( "Erro de arquivo nao encontrado no armazenamento: " + e.getMessage());
			throw new Exception(e);
		} catch (IOException e) {
			logger.error( "Erro de IO no armazenamento: " + e.getMessage());
			throw new Exception(e);
		} catch (GeneralConfigException e) {
			logger.error( "Erro na recuperação das configurações gerais: " + e.getMessage());
			throw new Exception(e);
		} finally {
			// Closes the stream only when it was opened and its channel is still open.
			if (fos != null && fos.getChannel().isOpen()) {
				fos.close();
			}
		}
	}
}
