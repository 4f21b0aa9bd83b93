/*
 * Data-error exception that only passes a code, and optionally a type and the faulty value, to the
 * matching ExcecaoLocal constructors.
 */
package com.fensaro.ctfclient.excecoes;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Classe InvalidDataException.java.
 */

public class InvalidDataException extends ExcecaoLocal{
	private static final long serialVersionUID = 1L;

	/**
	 * InvalidDataException
	 * @param codigo
	 */
	public InvalidDataException(String codigo) {
		super(codigo);
	}

	public InvalidDataException(String codigo, String tipo, String dadoComErro) {
		super(codigo, tipo, dadoComErro);
	}

}
