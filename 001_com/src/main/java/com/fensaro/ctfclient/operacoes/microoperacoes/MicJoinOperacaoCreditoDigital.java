/*
 * Returns SUCESS_CONSULTA or SUCESS_COMPRA when the shared context's operation type matches the
 * corresponding OperationEnum description, else ERROR; the Process argument is unused.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinOperacaoCreditoDigital {

	public static final String SUCESS_CONSULTA = "SUCESS_CONSULTA";
	public static final String SUCESS_COMPRA = "SUCESS_COMPRA";
	public static final String ERROR  = "ERROR";
	
	public String execute(Process dados) {

		// equals is called on the context's operation type, so that value must be non-null.
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONSULTA_VALORES_CREDITO_DIGITAL.getDescription())) {
			return SUCESS_CONSULTA;
		}
		if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_COMPRA_CREDITO_DIGITAL.getDescription())) {
			return SUCESS_COMPRA;
		}

		return ERROR;
	}

}
