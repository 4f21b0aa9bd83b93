/*
 * Builds a TLS context from a JKS keystore and installs it as the websocket server's socket
 * factory, overriding the inherited init() hook. Any setup exception is logged, then turned into
 * an IllegalStateException before the factory is set.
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

	@Override
	protected void init() {

		SSLContext sslContext = null;

		final String STORETYPE = "JKS";
		final String KEYSTORE = "keystore.jks";
		final String STOREPASSWORD = "<STORE_PASSWORD>";
		final String KEYPASSWORD = "<KEY_PASSWORD>";

		try {

			KeyStore ks = KeyStore.getInstance(STORETYPE);

			// A relative name resolves against the process working directory, and a missing file
			// lands in the FileNotFoundException branch.
			File kf = new File(KEYSTORE);
			try (FileInputStream kfs = new FileInputStream(kf)) {
				ks.load(kfs, STOREPASSWORD.toCharArray());
			}

			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			// The key password unlocks private key entries, separately from the store password
			// used when loading.
			kmf.init(ks, KEYPASSWORD.toCharArray());

			TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");
			// The same keystore also serves as the trust store, so only its certificates are
			// trusted for peers.
			tmf.init(ks);

			SSLContext context = SSLContext.getInstance("TLS");

			// Passing null for SecureRandom lets JSSE pick its default source.
			context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			// Assigned only after init succeeds, so any exception above leaves it null.
			sslContext = context;

		} catch (NoSuchAlgorithmException e) {
			logger.error("erro: ", e);

		} catch (KeyManagementException e) {

			logger.error("erro: ", e);

		} catch (KeyStoreException e) {

			logger.error("erro: ", e);

		} catch (CertificateException e) {

			logger.error("erro: ", e);

		} catch (FileNotFoundException e) {
			
			// This catch must stay before IOException, its superclass, or the code will not
			// compile.
			logger.error("keystore nao localizado: ", e);

		} catch (IOException e) {

			logger.error("erro: ", e);

		} catch (UnrecoverableKeyException e) {

			logger.error("erro: ", e);
		}

		if (sslContext == null) {
			throw new IllegalStateException("SSLContext nao inicializado para WebSocket");
		}

		getService().setWebSocketFactory(new DefaultSSLWebSocketServerFactory(sslContext));

		logger.info("SSContext inicializado para WebSocket");
	}
}
