/*
 * Abstract factory for the input parser, output parser and input handler; newInstanceBuild always
 * returns the ConfCTF-based implementation, whose construction may throw ConfiguracaoException.
 */
package com.fensaro.ctfclient.integracao;

import com.fensaro.ctfclient.integracao.parser.ParserInput;
import com.fensaro.ctfclient.integracao.parser.ParserOutput;

public abstract class ConfiguracaoIntegrador {
	public static ConfiguracaoIntegrador newInstanceBuild() throws ConfiguracaoException {
		return new ConfiguracaoIntegradorConfCTF();
	}
	
	public abstract ParserInput createParserInput(); 
	public abstract ParserOutput createParserOut();
	public abstract Handler getHandlerStream();

}
