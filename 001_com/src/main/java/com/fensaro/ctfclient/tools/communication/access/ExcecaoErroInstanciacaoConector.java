package com.fensaro.ctfclient.tools.communication.access;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Erro de instanciação da classe (fábrica de Conector).
 */
public class ExcecaoErroInstanciacaoConector extends ExcecaoLocal {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 * 
	 * @param causa
	 *            Problema que gerou o erro de instanciação.
	 */
	public ExcecaoErroInstanciacaoConector(Throwable causa) {
		// Code fixed at COM026; only the cause varies between instances.
		super("COM026", causa);
	}
}
