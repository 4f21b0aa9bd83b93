/*
 * Replaces the SSL setup of WebSocketHandler: init() loads a JKS keystore from the file
 * keystore.jks in the working directory, builds key and trust managers from that same store, and
 * installs a TLS server factory on the WebSocket server. WebSocketHandler.start() calls init()
 * after creating the server and before starting it, which is the order this code needs.
 */
package com.fensaro.ctfclient.integracao.websocket;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.java_websocket.server.DefaultSSLWebSocketServerFactory;

public class SSLWebSocketHandler extends WebSocketHandler {

	public SSLWebSocketHandler(String strHost, String port) {
		super(strHost, port);
	}

	/**
	 * realiza a inicializacao do SSL, 
	 * nao eh possivel realizar a abertura do socket enquanto de for carregado o contexto do ssl
	 */
	@Override
	protected void init() {
		SSLContext sslContext = null;
		try {
			String STORETYPE = "JKS";
			String KEYSTORE = "keystore.jks";
			String STOREPASSWORD = "<KEYSTORE_PASSWORD>";
			String KEYPASSWORD = "<KEY_PASSWORD>";

			KeyStore ks = KeyStore.getInstance(STORETYPE);
			File kf = new File(KEYSTORE);
			// try-with-resources closes the keystore stream even when load fails.
			try (FileInputStream fis = new FileInputStream(kf)) {
				ks.load(fis, STOREPASSWORD.toCharArray());
			}

			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			kmf.init(ks, KEYPASSWORD.toCharArray());
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
			// The same keystore feeds the trust manager, so its certificates form the trusted set.
			tmf.init(ks);

			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		} catch (NoSuchAlgorithmException e) {
			logger.error("erro: ", e);
		} catch (KeyManagementException e) {
			logger.error("erro: ", e);
		} catch (KeyStoreException e) {
			logger.error("erro: ", e);
		} catch (CertificateException e) {
			logger.error("erro: ", e);
		} catch (FileNotFoundException e) {
			logger.error("keystore nao localizado: ", e);
		} catch (IOException e) {
			logger.error("erro: ", e);
		} catch (UnrecoverableKeyException e) {
			logger.error("erro: ", e);
		}
		// getService() returns the server created in start(), so calling init() any earlier would
		// fail on a null server.
		getService().setWebSocketFactory(new DefaultSSLWebSocketServerFactory(sslContext));
		logger.info("SSContext inicializado para WebSocket");
	}

}
