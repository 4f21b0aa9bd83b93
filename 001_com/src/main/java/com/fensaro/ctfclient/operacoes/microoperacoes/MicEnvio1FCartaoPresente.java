/*
 * Runs the generic 1F flow for gift card operations, mapping the query, recharge and activation
 * types to the codes held in the constants below.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FCartaoPresente extends MicAbstractEnvio1F {

	/**
	 * These codes are private to this class; getCodigoTransacao picks one from the operation type
	 * in Contexto.
	 */
	private static final String CONSULTA_CARTAO_PRESENTE = "6B";
	private static final String RECARGA_CARTAO_PRESENTE = "E8";
	private static final String ATIVACAO_CARTAO_PRESENTE = "GC";

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		return super.genericExecute(dados);
	}

	@Override
	protected String getCodigoTransacao(Process dados1f) {
		// Each type is checked in turn against the Contexto operation description. If none
		// matches, IllegalStateException is thrown, so unsupported types stop before anything is
		// sent.
		if (OperationEnum.OP_CONSULTA_CARTAO_PRESENTE.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return CONSULTA_CARTAO_PRESENTE;
		}
		if (OperationEnum.OP_RECARGA_CARTAO_PRESENTE.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return RECARGA_CARTAO_PRESENTE;
		}
		if (OperationEnum.OP_ATIVACAO_CARTAO_PRESENTE.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return ATIVACAO_CARTAO_PRESENTE;
		}
		throw new IllegalStateException("Código da transação não encontrada");
	}

}
