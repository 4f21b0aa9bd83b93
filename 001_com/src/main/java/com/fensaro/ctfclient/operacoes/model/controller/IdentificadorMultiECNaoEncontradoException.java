package com.fensaro.ctfclient.operacoes.model.controller;

/**
 * Excecao para identificador de multiEC nao encontrado.
 */
public class IdentificadorMultiECNaoEncontradoException extends Exception {
	/**
	 * This is a checked exception, so callers must catch or declare it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Construtor default.
	 */
	public IdentificadorMultiECNaoEncontradoException() {
		super();
	}

	/**
	 * Construtor com mensagem.
	 * @param mensagem
	 */
	public IdentificadorMultiECNaoEncontradoException(String mensagem) {
		super(mensagem);
	}
}
