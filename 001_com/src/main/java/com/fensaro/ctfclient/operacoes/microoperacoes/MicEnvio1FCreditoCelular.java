/*
 * Sends this operation by delegating straight to the inherited generic send. "4J" is the only
 * transaction code, valid just for the OP_CREDITO_CELULAR_AVISTA operation type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FCreditoCelular extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		return super.genericExecute(dados);
	}

	@Override
	protected String getCodigoTransacao(Process dados1F) {
		// equals is called on the context's operation type here, so a null type raises a
		// NullPointerException rather than the IllegalStateException below.
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CREDITO_CELULAR_AVISTA.getDescription())) {
			return "4J";
		}
		throw new IllegalStateException("Código da transação não encontrada");
	}
}
