/*
 * Manages an AES secret key held in a KeyStore and an alias, both supplied by a subclass.
 * createSecretKey generates a 128-bit key, stores it under the alias with a fixed entry password
 * and persists the store through KeyStoreUtil. getSecretKey reads the key back using the same
 * password, so the two must stay in step. Checked keystore exceptions are logged and rethrown
 * wrapped in a plain Exception.
 */
package com.fensaro.ctfclient.util;

import com.fensaro.ctfclient.tools.util.KeyStoreUtil;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.apache.log4j.Logger;

public abstract class AutenticacaoUtilJava1_4Compatible {

	private static Logger logger = CTFClientLogger.getCTFClient();
	
    protected abstract String getAlias();
    
    protected abstract KeyStore getKeyStory();
    
    /**
     * getKeyStory is called for both the setEntry and the store steps, so it must return the same
     * instance each time or the new entry is not persisted.
     */
    protected SecretKey createSecretKey() throws Exception {
		try {
			KeyGenerator kgen = KeyGenerator.getInstance("AES");

			kgen.init(128);
			SecretKey skey = kgen.generateKey();

			KeyStore.SecretKeyEntry keyStoreEntry = new KeyStore.SecretKeyEntry(skey);

			KeyStore.PasswordProtection keyPassword = new KeyStore.PasswordProtection(
					"<KEY_PASSWORD>".toCharArray());
			getKeyStory().setEntry(getAlias(), keyStoreEntry, keyPassword);
				
			KeyStoreUtil.store(getKeyStory());
			
			return skey;
		} catch (KeyStoreException e) {			
			logger.error("erro: ", e);
			throw new Exception(e);
		} catch (NoSuchAlgorithmException e) {			
			logger.error("erro: ", e);
			throw new Exception(e);
		}
	}
	
    /**
     * If no entry exists under the alias, getEntry returns null and getSecretKey throws an
     * unwrapped NullPointerException. An entry of another type throws ClassCastException instead.
     */
    protected SecretKey getSecretKey() throws Exception {
		try {			
			KeyStore.PasswordProtection keyPassword = new KeyStore.PasswordProtection("<KEY_PASSWORD>".toCharArray());				
			
			KeyStore.Entry entry = getKeyStory().getEntry(getAlias(), keyPassword);
			
			SecretKey secretKey = ((KeyStore.SecretKeyEntry)entry).getSecretKey();
	
			return secretKey;
		} catch (NoSuchAlgorithmException e) {			
			logger.error("erro: ", e);
			throw new Exception(e);
		} catch (UnrecoverableEntryException e) {
			logger.error("erro: ", e);
			throw new Exception(e);
		} catch (KeyStoreException e) {
			logger.error("erro: ", e);
			throw new Exception(e);
		}
	}
}
