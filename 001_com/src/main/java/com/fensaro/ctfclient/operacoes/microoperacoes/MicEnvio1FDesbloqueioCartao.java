/*
 * Sends the operation by delegating straight to the inherited generic send, without checking
 * earlier output. Only the OP_DESBLOQUEIO_CARTAO operation type yields a code, "5V"; any other
 * type throws IllegalStateException.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FDesbloqueioCartao extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		return super.genericExecute(dados);
	}

	@Override
	protected String getCodigoTransacao(Process process) {
		if (OperationEnum.OP_DESBLOQUEIO_CARTAO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "5V";
		}
		throw new IllegalStateException("Código transação não encontrada!");
	}
}
