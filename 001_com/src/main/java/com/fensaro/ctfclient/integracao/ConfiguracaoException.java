/*
 * Configuration failure, a checked IntegracaoException built from a message only.
 */
package com.fensaro.ctfclient.integracao;

public class ConfiguracaoException extends IntegracaoException {
	private static final long serialVersionUID = 1L;

	public ConfiguracaoException(String what) { 
		super(what);
	}
}
