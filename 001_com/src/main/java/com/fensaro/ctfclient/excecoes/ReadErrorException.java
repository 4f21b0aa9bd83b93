package com.fensaro.ctfclient.excecoes;

/**
 * Nao foi possivel ler a resposta do portador no pinpad.
 */
public class ReadErrorException extends Exception {

	private static final long serialVersionUID = 1L;
}
