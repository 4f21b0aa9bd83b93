package com.fensaro.ctfclient.excecoes;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Exceção para Objetos POJOs que já existem.
 *
 */
@SuppressWarnings("squid:MaximumInheritanceDepth")
public class ObjetoJaExisteException extends ExcecaoLocal{

	
	
	/**
	 * Passes the message straight to ExcecaoLocal; no error code is attached here.
	 */
	public ObjetoJaExisteException(String message) {
		super(message);
	}

	

}
