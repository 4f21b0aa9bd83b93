package com.fensaro.ctfclient.tools.communication.access;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

/**
 * Erro por conta do serviço local não está disponível. Normalmente quando ele
 * está já em uso.
 */
public class ExcecaoServicoLocalNaoDisponivel extends ExcecaoLocal {

	private static final long serialVersionUID = 1L;

	/**
	 * Construtor da classe.
	 * 
	 * @param codigoErro
	 *            Código do erro.
	 */
	public ExcecaoServicoLocalNaoDisponivel(String codigoErro) {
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
	public ExcecaoServicoLocalNaoDisponivel(String codigoErro, String complemento, String detalhe, Throwable causa) {
		// ConectorTCPIP raises this form when creating or storing the local service fails, with
		// COM028, the local service text and the original exception as cause.
		super(codigoErro, complemento, detalhe, causa);
	}
}
