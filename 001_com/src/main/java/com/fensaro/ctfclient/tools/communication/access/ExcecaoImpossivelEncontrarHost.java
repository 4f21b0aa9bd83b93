package com.fensaro.ctfclient.tools.communication.access;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * É provocada quando não é possível encontrar o host.
 */
public class ExcecaoImpossivelEncontrarHost extends ExcecaoLocal {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 * 
	 * @param codigoErro
	 *            Código do erro.
	 */
	public ExcecaoImpossivelEncontrarHost(String codigoErro) {
		// ConectorTCPIP uses this short form for connect timeouts (COM116) and unexpected worker
		// errors (COM002).
		super(codigoErro);
	}

	/**
	 * Construtor alternativo.
	 * 
	 * @param codigoErro
	 *            Código do erro.
	 * @param complemento
	 *            Complemento do erro.
	 * @param detalhe
	 *            Detalhes do erro.
	 * @param causa
	 *            Uma causa advinda de outra exceção. Ele pode ser passado para
	 *            manter na stack de erros. Se for nulo, é ignorado.
	 */
	public ExcecaoImpossivelEncontrarHost(String codigoErro, String complemento, String detalhe, Throwable causa) {
		// Form used for UnknownHostException, with the remote service text as complement.
		super(codigoErro, complemento, detalhe, causa);
	}
}
