/*
 * Sends the operation unless the context already holds an output with return code 0, in which case
 * it returns "UNECESSARY".
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FEmprestimo extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		if (Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
			return "UNECESSARY";
		}
		return genericExecute(dados);
	}

	@Override
	protected String getCodigoTransacao(Process dados1F) {
		// Unlike the other steps here, the match compares the context's numeric operation with
		// each enum key rather than description strings. OP_EMPRESTIMO gives "GP" and
		// OP_SIMULACAO_EMPRESTIMO gives "GO".
		int operacao = Contexto.getContexto().getOperacao();
		if (OperationEnum.OP_EMPRESTIMO.getKey().intValue() == operacao) {
			return "GP";
		} else if (OperationEnum.OP_SIMULACAO_EMPRESTIMO.getKey().intValue() == operacao) {
			return "GO";
		}
		throw new IllegalStateException("Código transação não encontrada!");
	}
}
