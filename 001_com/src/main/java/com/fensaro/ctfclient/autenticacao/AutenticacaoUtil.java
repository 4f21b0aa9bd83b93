/*
 * Keeps an authorization token and a JSON-serialised authentication record in a properties file in
 * the working directory, each value AES-encrypted with a secret key held in a key store under a
 * fixed alias. The single instance loads the key store and the properties file when it is created.
 * The config... methods create the secret key when needed, encrypt values into the in-memory
 * properties and write the file, after which init reloads both. The is... methods check that the
 * key entry and the property both exist before the get... methods decrypt a value. The key-entry
 * password comes from the general configuration and is cached in a static field.
 */
package com.fensaro.ctfclient.autenticacao;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.integracao.GeneralConfigException;
import com.fensaro.ctfclient.integracao.GeneralConfigHandler;
import com.fensaro.ctfclient.integracao.GeneralConfigKeys;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.util.ByteUtil;
import com.fensaro.ctfclient.tools.util.KeyStoreUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class AutenticacaoUtil {

	/**
	 * Cached password for the secret-key entry; null until the first successful lookup, and never
	 * refreshed after that.
	 */
	private static String pwAutKey;
	
	/**
	 * A lookup that throws or returns null leaves the field null, so the next call asks the
	 * general configuration again.
	 */
	private static String getPwAutKey() throws GeneralConfigException {
		
		if(pwAutKey == null) {
			pwAutKey = 	GeneralConfigHandler.getInstance().getValue(GeneralConfigKeys.PW_AUT_KEY.name());
		}
		
		return pwAutKey;
	}

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	private static AutenticacaoUtil autenticacaoUtil = null;
	private final String keyStoreAlias = "key-aut-token";
	private final String CONFIG_TOKEN = "key-aut-token";
	private final String CONFIG_DADOS = "key-aut-dados";
	private Properties properties;
	private KeyStore keyStore;
	private final String FILE_PROPERTIES = "config.properties";

	private AutenticacaoUtil() {
		init();
	}

	/**
	 * The first call runs the constructor and therefore init, so the key store and properties are
	 * loaded before any other method is used.
	 */
	public static AutenticacaoUtil getInstance() {
		
		if(autenticacaoUtil == null) {
			autenticacaoUtil = new AutenticacaoUtil();
		}
		
		return autenticacaoUtil;
	}

	/**
	 * Returns the local host name as the station identification, or null when the local host can't
	 * be resolved; that failure is only logged.
	 */
	public static String getIdentificao() {
		String mac = null;
        try {
            InetAddress ip = InetAddress.getLocalHost();
    		mac = ip.getHostName();
        } catch (UnknownHostException e) {
        	logger.error("Nao foi possivel recuperar a identificacao da estacao: " + e.getMessage());
        }
		
		return mac;
	}
	
	/**
	 * Generates a 128-bit AES key, stores it under the alias protected by the configured password,
	 * and passes the key store to KeyStoreUtil.store for persistence. setEntry replaces an
	 * existing entry, so values encrypted with the previous key can no longer be decrypted.
	 * Key-store and algorithm errors are logged and rethrown wrapped in Exception; a
	 * GeneralConfigException from the password lookup propagates as is.
	 */
	private SecretKey createSecretKey() throws Exception {
		SecretKey skey = null;

		try {
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			kgen.init(128);
			
			skey = kgen.generateKey();
			KeyStore.SecretKeyEntry keyStoreEntry = new KeyStore.SecretKeyEntry(skey);
			KeyStore.PasswordProtection keyPassword = new KeyStore.PasswordProtection(getPwAutKey().toCharArray());
			getKeyStory().setEntry(getKeyStoreAlias(), keyStoreEntry, keyPassword);
			
			KeyStoreUtil.store(getKeyStory());
			
		}
		catch(KeyStoreException kse) {
			logger.error("Erro de deposito de chaves na criacao de chave secreta: " + kse.getMessage());
			throw new Exception(kse);
		} catch (NoSuchAlgorithmException e) {
			logger.error("Erro de algoritmo na criacao de chave secreta: " + e.getMessage());
			throw new Exception(e);
		}
		
		return skey;
	}

	/**
	 * Reads back the key created by createSecretKey using the same cached password; the cast
	 * expects the alias to hold a secret-key entry. Each checked error is logged and rethrown
	 * wrapped in Exception.
	 */
	private SecretKey getSecretKey() throws Exception {
	
		SecretKey secretKey = null;
		
		try {
			/* chave de seguranca */
			KeyStore.PasswordProtection keyPassword = new KeyStore.PasswordProtection(getPwAutKey().toCharArray());
			KeyStore.Entry entry = getKeyStory().getEntry(getKeyStoreAlias(), keyPassword);
			secretKey = ((KeyStore.SecretKeyEntry)entry).getSecretKey();
		}
		catch(NoSuchAlgorithmException kse) {
			logger.error("Erro de algoritmo na leitura de chave secreta: " + kse.getMessage());
			throw new Exception(kse);
		}
		catch(UnrecoverableEntryException e) {
			logger.error("Erro de indice de entrada na leitura de chave secreta: " + e.getMessage());
			throw new Exception(e);
		}
		catch(KeyStoreException e) {
			logger.error("Erro de deposito de chaves na leitura da chave secreta: " + e.getMessage());
			throw new Exception(e);
		}
		catch(GeneralConfigException e) {
			logger.error("Erro na recuperação das configurações gerais: " + e.getMessage());
			throw new Exception(e);
		}
	
		return secretKey;
	}
	
	/**
	 * Also called by saveConfig. Replaces properties with a fresh instance, so entries removed on
	 * disk disappear from memory too; a missing file leaves it empty and read errors are only
	 * logged.
	 */
	private void init() {
		keyStore = KeyStoreUtil.getDefaultKeyStory();
		properties = new Properties();
		if(new File(FILE_PROPERTIES).exists()) {
			try (FileInputStream is = new FileInputStream(FILE_PROPERTIES)) {
				properties.load(is);
			} catch (FileNotFoundException e) {
				logger.error(String.format("Nao foi possivel abrir o arquivo '%s': %s", FILE_PROPERTIES,e.getMessage()));
			} catch (IOException e) {
				logger.error(String.format("Nao foi possivel ler o arquivo '%s': %s", FILE_PROPERTIES,e.getMessage()));
			}
		}
	}

	private KeyStore getKeyStory() {
		return keyStore;
	}

	private String getKeyStoreAlias() {
		return keyStoreAlias;
	}
	
	/**
	 * Removes the key entry from the loaded key store and both encrypted values from the in-memory
	 * properties; clean then deletes the file.
	 */
	private void deleteConfiguracoes() throws Exception {
		try {
			keyStore.deleteEntry(keyStoreAlias);

			if(properties != null) {
				properties.remove(CONFIG_DADOS);
				properties.remove(CONFIG_TOKEN);
			}
		}
		catch(KeyStoreException e) {
			throw new Exception("nao foi possivel remover alias de autenticacao.", e);
		}
	}

	public void clean()throws Exception {
			deleteConfiguracoes();
			File file = new File(FILE_PROPERTIES);
			if(file.exists()) {
				file.delete();
			}
	}
	
	/**
	 * Returns null when the property is absent; otherwise hex-decodes the stored text, decrypts it
	 * with AES/ECB/PKCS5Padding and builds a String with the platform default charset, the same
	 * charset config encodes with. PKCS5 padding makes a 5-byte value one 16-byte block and a
	 * 16-byte value two blocks. A key that no longer matches the ciphertext fails here; the error
	 * is logged and rethrown.
	 */
	private String getConfig(String name) throws Exception {

		if(!properties.containsKey(name)) {
			return null;
		}
		
		try {
			SecretKey secretKey = getSecretKey();
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE,secretKey);
			byte[] cipheredText = cipher.doFinal(ByteUtil.hexToByteArray(properties.getProperty(name)));
			return  new String(cipheredText);
		}
		catch(Exception e) {
			logger.error("Erro ao recuperar configuracao: " + e.getMessage());
			throw e;
		}
		
	}

	/**
	 * Changes only the in-memory properties, so saveConfig must follow. A null value fails in
	 * getBytes and is logged and rethrown like any other error.
	 */
	private void config(String name,  String value)throws Exception {
		
		try {
			SecretKey secretKey = getSecretKey();
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE,secretKey);
			byte[] cipheredText = cipher.doFinal(value.getBytes());
			String encrypted = ByteUtil.byteArrayToHex(cipheredText);
			properties.setProperty(name, encrypted);
		}
		catch(Exception e) {
			logger.error("Erro no processamento da configuracao: " + e.getMessage());
			throw e;
		}
	}
	
	/**
	 * Writes every property to the file under the header comment, then re-runs init so memory
	 * matches what was written. Errors are logged and reported as false, and the config... callers
	 * ignore that result.
	 */
	private boolean saveConfig() {
		boolean resultado;
		
		try {
			FileOutputStream os = new FileOutputStream(FILE_PROPERTIES);
			properties.store(os, "autenticacao");
			os.close();
			
			
			init();
			
			resultado = true;
		}
		catch(Exception e) {
			logger.error("Erro no salvamento de configuracoes: " + e.getMessage());
			resultado = false;
		}
		
		return resultado;
	}

	/**
	 * True only when both the key entry and the encrypted token exist, which is the state
	 * getConfig needs in order to decrypt.
	 */
	public boolean isTokenAutorizacao() throws Exception {
		return 	keyStore.containsAlias(keyStoreAlias) && 
				properties != null && 
				properties.containsKey(CONFIG_TOKEN);
	}
	
	public String getTokenAutorizacao() throws Exception {
		return isTokenAutorizacao() ? getConfig(CONFIG_TOKEN) : null;
	}

	public boolean isDadosAutenticacao() throws Exception {
		return 	keyStore.containsAlias(keyStoreAlias) && 
				properties != null && 
				properties.containsKey(CONFIG_DADOS);		
	}
	
	/**
	 * Decrypts the stored JSON and maps it back with Gson; returns null when the key entry or the
	 * property is missing.
	 */
	public DadosAutenticacao getDadosAutenticacao() throws Exception {
		
		DadosAutenticacao dadosAutenticacao = null;
		
		if(isDadosAutenticacao()) {
			String json = getConfig(CONFIG_DADOS);
			if(json != null) {
				Gson gson = new Gson();
				dadosAutenticacao = gson.fromJson(json, DadosAutenticacao.class);
			}
		}
		
		return dadosAutenticacao;
	}
	
	/**
	 * The key is created only when the alias is absent, so a record stored earlier stays readable
	 * with the same key.
	 */
	public void configTokenAutorizacao(String token) throws Exception {
			if(!keyStore.containsAlias(keyStoreAlias)) {
				createSecretKey();
			}
			config(CONFIG_TOKEN, token);
			saveConfig();
	}

	/**
	 * Always generates a new key, replacing any existing one, so both the JSON and the token are
	 * re-encrypted under it and stay readable. The key must exist before config runs because
	 * config reads it. The token taken from the record overwrites one stored by
	 * configTokenAutorizacao.
	 */
	public void configDadosAutenticacao(DadosAutenticacao dadosAutenticacao) throws Exception {
			createSecretKey();
			Gson gson = new Gson();
			String json = gson.toJson(dadosAutenticacao);
			config(CONFIG_DADOS, json);
			config(CONFIG_TOKEN, dadosAutenticacao.getToken());
			
			saveConfig();
	}
		
}
