/*
 * Maps getTipoIdentificacaoDotz() on the context's EntradaApiTefC to a label: 1 gives SUCCESS_CPF,
 * 2 gives SUCCESS_DOTZ, and anything else gives ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinTipoIdentificacaoDotz 
{
	public static final String SUCCESS_CPF = "SUCCESS_CPF";
	public static final String SUCCESS_DOTZ = "SUCCESS_DOTZ";
	public static final String ERROR = "ERROR";

	public String execute(Process dados) 
	{
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		// Unlike MicJoinTipoIdentificacao4All, where 1 selects SUCCESS_TELEFONE, here 1 selects
		// SUCCESS_CPF.
		if(entrada.getTipoIdentificacaoDotz() == 1)
		{
			return SUCCESS_CPF;
		}
		if(entrada.getTipoIdentificacaoDotz() == 2)
		{
			return SUCCESS_DOTZ;
		}
		return ERROR;
	}

}
