package com.fensaro.ctfclient.tools.communication.access;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Exceção provocada quando o conector não está conectado e é requerida uma ação
 * que exige conexão estabelecida.
 */
public class ExcecaoConexaoNaoEstabelecida extends ExcecaoLocal {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 */
	public ExcecaoConexaoNaoEstabelecida() {
		// Always code COM015. Raised whenever estabelecida() is false for an operation that needs
		// a connection.
		super("COM015");
	}

}
