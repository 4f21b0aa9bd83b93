/*
 * Maps the context's operation type to SUCCESS_CONSULTA_SALDO for OP_AUTO_CONSULTA_SALDO,
 * SUCCESS_AUTO for OP_AUTO and ERROR for any other type; the type must be non-null, since equals
 * is called on it.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinAuto {

	public static final String SUCCESS_CONSULTA_SALDO = "SUCCESS_CONSULTA_SALDO";
	public static final String SUCCESS_AUTO = "SUCCESS_AUTO";
	public static final String ERROR = "ERROR";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) {

		if (Contexto.getContexto().getTipoOperacao()
				.equals(OperationEnum.OP_AUTO_CONSULTA_SALDO.getDescription())) {
			return SUCCESS_CONSULTA_SALDO;
		} else if (Contexto.getContexto().getTipoOperacao()
				.equals(OperationEnum.OP_AUTO.getDescription())) {
			return SUCCESS_AUTO;
		} else {
			return ERROR;
		}
	}

}
