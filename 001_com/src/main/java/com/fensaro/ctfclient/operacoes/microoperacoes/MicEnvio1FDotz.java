/*
 * Sends the operation unless the shared context already holds an output with return code 0, which
 * yields "UNECESSARY". The transaction code is chosen from the operation type among four types:
 * OP_DOTZ_ACUMULO "6S", OP_DOTZ_RESGATE "2C", OP_DOTZ_CONSULTA_SALDO "2B" and
 * OP_DOTZ_CONSULTA_EXTRATO "6R". Any other type throws IllegalStateException.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/** Micro Operação para Dotz */
public class MicEnvio1FDotz extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		if (Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
			return "UNECESSARY";
		}
		return genericExecute(dados);
	}

	@Override
	protected String getCodigoTransacao(Process dados1f) {
		String tipoOperacao = Contexto.getContexto().getTipoOperacao();
		if (OperationEnum.OP_DOTZ_ACUMULO.getDescription().equals(tipoOperacao)) {
			return "6S";
		} else if (OperationEnum.OP_DOTZ_RESGATE.getDescription().equals(tipoOperacao)) {
			return "2C";
		} else if (OperationEnum.OP_DOTZ_CONSULTA_SALDO.getDescription().equals(tipoOperacao)) {
			return "2B";
		} else if (OperationEnum.OP_DOTZ_CONSULTA_EXTRATO.getDescription().equals(tipoOperacao)) {
			return "6R";
		} else {
			throw new IllegalStateException("Código transação não encontrada!");
		}
	}
}
