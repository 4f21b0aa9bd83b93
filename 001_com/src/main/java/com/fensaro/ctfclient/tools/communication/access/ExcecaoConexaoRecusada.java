package com.fensaro.ctfclient.tools.communication.access;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Exceção provocada devido a recusa explícita da conexão pelo servidor de
 * destino.
 */
public class ExcecaoConexaoRecusada extends ExcecaoLocal {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 * 
	 * @param codigoErro
	 *            Código do erro.
	 */
	public ExcecaoConexaoRecusada(String codigoErro) {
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
	public ExcecaoConexaoRecusada(String codigoErro, String complemento, String detalhe, Throwable causa) {
		// ConectorTCPIP raises this form for any IOException other than UnknownHostException, with
		// COM028 and the remote service text as complement.
		super(codigoErro, complemento, detalhe, causa);
	}
}
