/*
 * Checked base exception for integration errors, built from a message only.
 */
package com.fensaro.ctfclient.integracao;

public class IntegracaoException extends Exception {
	private static final long serialVersionUID = 1L;
	public IntegracaoException(String what) { 
		super(what);
	}

}
