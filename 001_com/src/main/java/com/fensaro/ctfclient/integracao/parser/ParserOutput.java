package com.fensaro.ctfclient.integracao.parser;

import com.fensaro.ctfclient.integracao.SyntaxError;
import com.fensaro.ctfclient.servicos.SaidaCTFClient;

import java.io.OutputStream;

/**
 * Abstract class for store common data for output parser
 *
 */
public abstract class ParserOutput {

	/**
	 * Method to parse message for specific pos
	 * 
	 * @param saida
	 *            {@link SaidaCTFClient}
	 * @param outputStream
	 *            output stream
	 * @return outputStream with message
	 * @throws SyntaxError
	 *             if there is an error in any bit
	 */
	public abstract OutputStream parse(SaidaCTFClient saida, OutputStream outputStream) throws SyntaxError;

}
