/*
 * Builds the integration setup from the client configuration. At construction the handler class
 * named in the configuration is loaded by reflection and created through its public (String,
 * String) constructor, which receives the host and port. That one instance is then returned by
 * every getHandlerStream call, while each parser method creates a new parser.
 */
package com.fensaro.ctfclient.integracao;

import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.integracao.parser.ParserInput;
import com.fensaro.ctfclient.integracao.parser.ParserInputCSI;
import com.fensaro.ctfclient.integracao.parser.ParserOutput;
import com.fensaro.ctfclient.integracao.parser.ParserOutputCSI;

import java.lang.reflect.Constructor;

public class ConfiguracaoIntegradorConfCTF extends ConfiguracaoIntegrador {

	private Handler handler;

	public ConfiguracaoIntegradorConfCTF() throws ConfiguracaoException {
		buildData();
	}

	private void buildData() throws ConfiguracaoException {
		try {
			ConfCTFClient confCTFClient = ControladorConfCTFClient.getInstance().getConfig();
			Class<?> objectClass = Class.forName(confCTFClient.getHandler());
			Constructor<?> c = objectClass.getConstructor(String.class, String.class);
			handler = (Handler) c.newInstance(confCTFClient.getHostClient(), confCTFClient.getPortClient());
		} catch (Exception e) {
			// Any failure here, such as an unknown class, no matching constructor, a failed cast
			// or an error thrown by the constructor, becomes a ConfiguracaoException that carries
			// only the original message.
			throw new ConfiguracaoException("Erro ao gerar dados de configuracao: " + e.getMessage());
		}
	}

	public ParserInput createParserInput() {
		return new ParserInputCSI();
	}

	@Override
	public ParserOutput createParserOut() {
		return new ParserOutputCSI();
	}

	@Override
	public Handler getHandlerStream() {
		return handler;
	}
}
