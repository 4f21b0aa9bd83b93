/*
 * Compares the operation type in the shared context with three OperationEnum descriptions in turn
 * and returns the label for the first match, or ERROR; the Process argument is unused.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinOperacaoResgateFidelidadeMilhas {

	public static final String SUCESS_CONSULTA_FIDELIDADE_EM_MILHAS   = "SUCESS_CONSULTA_FIDELIDADE_EM_MILHAS";
	public static final String SUCESS_PRECIFICACAO_FIDELIDADE_EM_MILHAS   = "SUCESS_PRECIFICACAO_FIDELIDADE_EM_MILHAS";
	public static final String SUCESS_RESGATE_FIDELIDADE_EM_MILHAS   = "SUCESS_RESGATE_FIDELIDADE_EM_MILHAS";
	public static final String ERROR  = "ERROR";
	

	public String execute(Process dados) {

		// Each check reads the operation type from the context again and calls equals on it, so
		// the value must be non-null.
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_FIDELIDADE_MILHAS.getDescription())) {
			return SUCESS_CONSULTA_FIDELIDADE_EM_MILHAS;
		}
		
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PRECIFICACAO_FIDELIDADE_EM_MILHAS.getDescription())) {
			return SUCESS_PRECIFICACAO_FIDELIDADE_EM_MILHAS;
		}
		
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_RESGATE_FIDELIDADE_EM_MILHAS.getDescription())) {
			return SUCESS_RESGATE_FIDELIDADE_EM_MILHAS;
		}
		
		// Reached when the type matches none of the three descriptions.
		return ERROR;
	}

}
