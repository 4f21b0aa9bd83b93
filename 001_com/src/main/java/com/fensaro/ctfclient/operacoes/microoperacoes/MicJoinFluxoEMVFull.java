/*
 * Returns the EMV outcome when the API output in the shared context reports a full EMV flow, and
 * the non-EMV outcome otherwise, without changing any context state.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinFluxoEMVFull {
	

	public static final String SUCCESS_EMV = "SUCCESS_EMV";
	public static final String SUCCESS_NOT_EMV = "SUCCESS_NOT_EMV";

	public String execute (Process dados) {
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		
		if(saida.isFluxoEMVFull()) {
			return SUCCESS_EMV;
		}
		return SUCCESS_NOT_EMV;
		
	}

}
