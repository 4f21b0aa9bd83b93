/*
 * Compares the operation type in the shared context against three OperationEnum descriptions and
 * returns the matching label, or ERROR when none matches; the Process argument is unused.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinOperacaoCartaoPresente {

	public static final String RECARGA_CARTAO_PRESENTE   = "RECARGA_CARTAO_PRESENTE";
	public static final String CONSULTA_CARTAO_PRESENTE   = "CONSULTA_CARTAO_PRESENTE";
	public static final String ATIVACAO_CARTAO_PRESENTE   = "ATIVACAO_CARTAO_PRESENTE";
	public static final String ERROR  = "ERROR";

	public String execute(Process dados) {

		// The context value is the argument of equals rather than its receiver, so a null
		// operation type cannot itself throw here; it simply matches nothing.
		if (OperationEnum.OP_CONSULTA_CARTAO_PRESENTE.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return CONSULTA_CARTAO_PRESENTE;
		}

		if (OperationEnum.OP_RECARGA_CARTAO_PRESENTE.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return RECARGA_CARTAO_PRESENTE;
		}
		
		if (OperationEnum.OP_ATIVACAO_CARTAO_PRESENTE.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return ATIVACAO_CARTAO_PRESENTE;
		}

		return ERROR;
	}

}
