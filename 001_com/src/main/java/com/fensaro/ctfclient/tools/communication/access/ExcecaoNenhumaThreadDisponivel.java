package com.fensaro.ctfclient.tools.communication.access;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Exceção provocada quando não há nenhuma thread do pool disponível atualmente.
 */
public class ExcecaoNenhumaThreadDisponivel extends ExcecaoLocal {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 * 
	 * @param codigoErro
	 *            Código do erro.
	 */
	public ExcecaoNenhumaThreadDisponivel(String codigoErro) {
		// The caller supplies the code; there is no default.
		super(codigoErro);
	}
}
