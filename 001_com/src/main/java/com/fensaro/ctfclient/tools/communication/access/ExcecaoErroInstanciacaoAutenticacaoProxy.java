package com.fensaro.ctfclient.tools.communication.access;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Exceção para casos de erro de instanciação de classe de autenticação proxy.
 */
public class ExcecaoErroInstanciacaoAutenticacaoProxy extends ExcecaoLocal {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 * 
	 * @param causa
	 *            Uma causa advinda de outra exceção. Ele pode ser passado para
	 *            manter na stack de erros. Se for NULL, é ignorado.
	 */
	public ExcecaoErroInstanciacaoAutenticacaoProxy(Throwable causa) {
		// Default code COM113. Use the two-argument constructor when a different code is needed
		// for the same kind of failure.
		super("COM113", causa);
	}

	/**
	 * Construtor da classe.
	 * 
	 * @param codigoErro
	 *            Código do erro.
	 * @param causa
	 *            Uma causa advinda de outra exceção. Ele pode ser passado para
	 *            manter na stack de erros. Se for NULL, é ignorado.
	 */
	public ExcecaoErroInstanciacaoAutenticacaoProxy(String codigoErro, Throwable causa) {
		super(codigoErro, causa);
	}
}
