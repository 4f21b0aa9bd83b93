/*
 * Reports whether the shared context holds a SaidaApiTefC, returning SAIDA_NOT_NULL or SAIDA_NULL;
 * the Process argument is unused.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinSaida {

	public static final String SAIDA_NOT_NULL = "SAIDA_NOT_NULL";
	public static final String SAIDA_NULL = "SAIDA_NULL";

	public String execute(Process dados) 
	{
		SaidaApiTefC saidaApi = Contexto.getContexto().getSaidaApiTefC();
		// Only presence is tested; the object's return code is not examined.
		if(saidaApi != null) {
			return SAIDA_NOT_NULL;
		}else {
			return SAIDA_NULL;
		}
		
	}
}
