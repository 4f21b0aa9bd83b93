/*
 * Runs the generic 1F flow for credit capture, using one fixed transaction code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FCapturaCredito extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		return super.genericExecute(dados);
	}

	@Override
	protected String getCodigoTransacao(Process dados1f) {
		// Any operation type other than credit capture throws IllegalStateException instead of
		// sending without a code.
		if (OperationEnum.OP_CAPTURA_CREDITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "GD";
		}
		throw new IllegalStateException("Código da transação não encontrada");
	}

}
