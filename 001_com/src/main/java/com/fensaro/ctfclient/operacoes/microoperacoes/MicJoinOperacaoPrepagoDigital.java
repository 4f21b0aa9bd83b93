/*
 * Returns a label for the operation type in the shared context; for an unmatched type it also
 * clears the context's SaidaApiTefC before returning ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinOperacaoPrepagoDigital {

	public static final String CONSULTA_PREPAGO_DIGITAL   = "CONSULTA_PREPAGO_DIGITAL";
	public static final String PREPAGO_DIGITAL   = "PREPAGO_DIGITAL";
	public static final String ERROR  = "ERROR";
	
	public String execute(Process dados) {

		String tipoOperacao = Contexto.getContexto().getTipoOperacao();
		if (OperationEnum.OP_CONSULTA_CARTAO_PREPAGO_DIGITAL.getDescription().equals(tipoOperacao)) {
			return CONSULTA_PREPAGO_DIGITAL;
		}

		if (OperationEnum.OP_CARTAO_PREPAGO_DIGITAL.getDescription().equals(tipoOperacao)) {
			return PREPAGO_DIGITAL;
		}
		
		// Runs only on the ERROR path, so later steps reading the context's SaidaApiTefC find
		// null; both success returns leave it untouched.
		Contexto.getContexto().setSaidaApiTefC(null);
		
		return ERROR;
	}

}
