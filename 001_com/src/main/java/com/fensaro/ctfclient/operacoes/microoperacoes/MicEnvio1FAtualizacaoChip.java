/*
 * Returns UNECESSARY when an earlier API output in Contexto already has retorno 0. Otherwise it
 * runs the generic 1F flow with a code chosen from the operation type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FAtualizacaoChip extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dado) throws ExcecaoNaoLocal {
		if(Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0){
			return "UNECESSARY";
		}
		return super.genericExecute(dado);
	}

	@Override
	protected String getCodigoTransacao(Process process) {
		// Two operation types are accepted, and each has its own code. The debit type is checked
		// first, and any other type throws IllegalStateException.
		if (OperationEnum.OP_DEBITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "XX";
		}else if(OperationEnum.OP_ATUALIZACAO_CHIP.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "5T";
		}
		throw new IllegalStateException("Codigo transação não encontrada");
	}

}
