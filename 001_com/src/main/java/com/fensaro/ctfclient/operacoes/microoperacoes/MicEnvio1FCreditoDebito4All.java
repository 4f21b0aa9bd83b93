/*
 * Sends the operation through the inherited generic send when the context has no output, or has
 * one with a non-zero return code; otherwise it returns "UNECESSARY". OP_CREDITO_4ALL maps to
 * transaction code "4W" and OP_DEBITO_4ALL to "4X". Any other operation type throws
 * IllegalStateException.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FCreditoDebito4All extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		if (Contexto.getContexto().getSaidaApiTefC() == null || Contexto.getContexto().getSaidaApiTefC().getRetorno() != 0) {
			return genericExecute(dados);
		}
		return "UNECESSARY";
	}

	@Override
	protected String getCodigoTransacao(Process dados1f) {
		if (OperationEnum.OP_CREDITO_4ALL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "4W";
		} else if (OperationEnum.OP_DEBITO_4ALL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "4X";
		} else {
			throw new IllegalStateException("Código transação não encontrada!");
		}
	}
}
