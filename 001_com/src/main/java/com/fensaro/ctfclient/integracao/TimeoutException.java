package com.fensaro.ctfclient.integracao;

/**
 * Falha ou tempo esgotado na leitura do stream de entrada da integração.
 */
public class TimeoutException extends Exception {
	private static final long serialVersionUID = 1L;

	public TimeoutException() {
		super();
	}
}
