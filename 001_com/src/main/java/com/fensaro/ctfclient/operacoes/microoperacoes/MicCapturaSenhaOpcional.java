package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**
 * Micro operação que controla a captura da senha opcional.
 * 
 */
public class MicCapturaSenhaOpcional {

	/**
	 * Constante indicando que a captura da senha opcional é obrigatória.
	 */
	public static final String REQUIRED = "REQUIRED";

	/**
	 * Constante indicando que a captura da senha opcional não é obrigatória.
	 */
	public static final String NOTREQUIRED = "NOTREQUIRED";
	
	/**
	 * Controla se a senha opcional deve ser capturada.
	 * 
	 */
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		
		
		// NOTREQUIRED is returned only when CVV2 is filled and the response asks for the optional
		// password. A null response always yields REQUIRED.
		if(!entradaApiTefC.isCvv2Blank() && saida != null && saida.isPedeSenhaOpcional())
			return NOTREQUIRED;
		else
			return REQUIRED;
	}

}
