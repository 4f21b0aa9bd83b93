package com.fensaro.ctfclient.tools.communication.access;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Erro por conta de problemas de instanciação do servidor.
 */
public class ExcecaoErroInstanciacaoServidor extends ExcecaoLocal {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 * 
	 * @param causa
	 *            Razão da inconveniência.
	 */
	public ExcecaoErroInstanciacaoServidor(Throwable causa) {
		// Code fixed at COM011, with the failure kept as cause.
		super("COM011", causa);
	}
}
