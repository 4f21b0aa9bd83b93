/*
 * Maps the document type in the context's EntradaApiTefC to SUCESS_CPF for 2, SUCESS_CNPJ for 1,
 * and ERROR for any other value, including 0.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinTipoDocumento {

	public static final String SUCESS_CPF = "SUCESS_CPF";
	public static final String SUCESS_CNPJ = "SUCESS_CNPJ";
	public static final String ERROR  = "ERROR";

	public String execute(Process dados) {

		// 2 - CPF
		if (Contexto.getContexto().getEntradaApiTefC().getTipoDocumento() == 2) {
			return SUCESS_CPF;
		}
		// 1 - CNPJ
		if (Contexto.getContexto().getEntradaApiTefC().getTipoDocumento() == 1) {
			return SUCESS_CNPJ;
		}

		return ERROR;
	}

}
