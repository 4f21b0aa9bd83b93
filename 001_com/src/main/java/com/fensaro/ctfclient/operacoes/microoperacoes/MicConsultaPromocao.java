/*
 * Sends operation "7Y" through solicitacao with the context's input and identity, stores the
 * response in the context, and returns ERROR for any non-zero retorno.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicConsultaPromocao {
	
	public static final String ERROR = "ERROR";
	public static final String SUCCESS = "SUCCESS";
	
	public String execute (com.fensaro.ctfclient.operacoes.Process dados) {
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
		entrada.setOperacao("7Y");
		SaidaApiTefC saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
		// Stored before the check, so an ERROR result still leaves the full response in the
		// context.
		Contexto.getContexto().setSaidaApiTefC(saida);
		if(saida.getRetorno() != 0) return ERROR;
		return SUCCESS;
	}

}
