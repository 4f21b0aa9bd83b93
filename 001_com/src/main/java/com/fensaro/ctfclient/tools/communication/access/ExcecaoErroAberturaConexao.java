package com.fensaro.ctfclient.tools.communication.access;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Exceção mais generalizada para erros de abertura de conexão.
 */
public class ExcecaoErroAberturaConexao extends ExcecaoLocal {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 * 
	 * @param codigoErro
	 *            Código do erro
	 */
	public ExcecaoErroAberturaConexao(String codigoErro) {
		// General opening error; the caller chooses the code, unlike the fixed-code exceptions
		// beside it.
		super(codigoErro);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param codigoErro
	 *            Código do erro
	 * @param causa
	 *            Uma causa advinda de outra exceção. Ele pode ser passado para
	 *            manter na stack de erros. Se for nulo, é ignorado.
	 */
	public ExcecaoErroAberturaConexao(String codigoErro, Throwable causa) {
		// Keeps the original exception as cause alongside the caller's code.
		super(codigoErro, causa);
	}
}
