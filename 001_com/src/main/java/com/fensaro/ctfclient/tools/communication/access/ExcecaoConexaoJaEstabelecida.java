package com.fensaro.ctfclient.tools.communication.access;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Erro por conta da conexão já estar estabelecida.
 */
public class ExcecaoConexaoJaEstabelecida extends ExcecaoLocal {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 */
	public ExcecaoConexaoJaEstabelecida() {
		// Always code COM014, the same code setTimeout uses for a negative timeout.
		super("COM014");
	}
}
