/*
 * Ensures the API input carries a token. A token already there returns FILLED. Otherwise, when
 * integration input controls the token, that token is copied in. Without integration input or
 * token control, NOT_REQUIRED is returned and the token stays null.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Captura o token informado na integração.
 *
 */
public class MicCapturaToken {
	

	public static final String FILLED = "FILLED";
	public static final String NOT_REQUIRED = "NOT_REQUIRED";
	
	
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaCTFClientCtrl = Contexto.getContexto().getEntradaIntegracao();
		
		if (Contexto.getContexto().getEntradaApiTefC().getToken() == null) {
		    // Without integration input or token control, no token is required.
		    if (entradaCTFClientCtrl == null || !entradaCTFClientCtrl.isTokenCtrl()) {
		      return NOT_REQUIRED;
		    }
			entradaApiTefC.setToken(entradaCTFClientCtrl.getToken());			
		}
		
		return FILLED;
	}
}
