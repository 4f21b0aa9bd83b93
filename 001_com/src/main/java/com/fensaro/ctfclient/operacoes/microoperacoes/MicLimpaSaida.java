/*
 * Discards the API output held in the shared context by setting it to null, and always returns
 * SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicLimpaSaida {

	public static final String SUCCESS ="SUCCESS";


	public String execute(com.fensaro.ctfclient.operacoes.Process dados)  throws ExcecaoNaoLocal{
		
		Contexto.getContexto().setSaidaApiTefC(null);
		
		return SUCCESS;
	}
	
}
