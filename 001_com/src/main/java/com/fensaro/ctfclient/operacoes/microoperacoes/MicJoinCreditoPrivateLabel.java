/*
 * Routes a private-label credit flow by the operation type in the shared context: the
 * private-label query goes to the query branch, the private-label credit goes to the sale branch,
 * and any other type returns ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinCreditoPrivateLabel {

	public static final String SUCESS_CONSULTA = "SUCESS_CONSULTA";
	public static final String SUCESS_VENDA = "SUCESS_VENDA";
	public static final String ERROR = "ERROR";

	
	public String execute(Process dados) {
		
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_PRIVATE_LABEL.getDescription())) {
			return SUCESS_CONSULTA;
		} else if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CRED_PRIVATE_LABEL.getDescription())) {
			return SUCESS_VENDA;
		} else {
			return ERROR;
		}
		
	}

}
