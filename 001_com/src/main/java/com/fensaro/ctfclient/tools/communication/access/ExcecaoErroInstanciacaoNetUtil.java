package com.fensaro.ctfclient.tools.communication.access;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Erro ocorrido na tentativa de instanciação da classe NetUtil. Normalmente
 * este erro causa a impossibilidade de uso da função relacionada.
 */
public class ExcecaoErroInstanciacaoNetUtil extends ExcecaoLocal {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 * 
	 * @param causa
	 *            Uma causa advinda de outra exceção. Ele pode ser passado para
	 *            manter na stack de erros. Se for NULL, é ignorado.
	 */
	public ExcecaoErroInstanciacaoNetUtil(Throwable causa) {
		// Always code COM058. The cause carries the underlying failure that stopped the
		// instantiation.
		super("COM058", causa);
	}

}
