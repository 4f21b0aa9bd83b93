/*
 * Maps getTipoIdentificacao4all() on the context's EntradaApiTefC to a label: 1 gives
 * SUCCESS_TELEFONE, 2 gives SUCCESS_CPF, and any other value gives ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinTipoIdentificacao4All 
{
	public static final String SUCCESS_TELEFONE = "SUCCESS_TELEFONE";
	public static final String SUCCESS_CPF = "SUCCESS_CPF";
	public static final String ERROR = "ERROR";

	public String execute(Process dados) 
	{
		// The input must be non-null, since it is dereferenced without a check.
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		if(entrada.getTipoIdentificacao4all() == 1)
		{
			return SUCCESS_TELEFONE;
		}
		if(entrada.getTipoIdentificacao4all() == 2)
		{
			return SUCCESS_CPF;
		}
		return ERROR;
	}

}
