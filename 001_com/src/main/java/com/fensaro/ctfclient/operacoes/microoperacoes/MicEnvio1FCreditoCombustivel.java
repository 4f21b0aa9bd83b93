/*
 * Sends this operation unless the shared context already holds an output with return code 0, in
 * which case it returns "UNECESSARY". The transaction code comes from the operation type:
 * OP_RESGATE_FACIL maps to "6T" and OP_RESGATE_FACIL_EXTRATO to "6U". Any other type throws
 * IllegalStateException.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/** Micro Operação para Crédito Combustível */
public class MicEnvio1FCreditoCombustivel extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		if (Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
			return "UNECESSARY";
		}
		return genericExecute(dados);
	}

	@Override
	protected String getCodigoTransacao(Process dados1F) {
		if (OperationEnum.OP_RESGATE_FACIL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "6T";
		} else if (OperationEnum.OP_RESGATE_FACIL_EXTRATO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "6U";
		}
		throw new IllegalStateException("Código de transação não encontrada.");
	}
}
