/*
 * Completes at once with SUCCESS, reading neither the process data nor the context; FILLED and
 * USER_CANCEL are declared but never returned.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;

/**
 * execute is static here, unlike the other capture steps shown, which use instance methods.
 */
public class MicCapturaRenavam {
	
	// CONSTANTES =====================================================================================================
	public static final String SUCCESS = "SUCCESS";
	public static final String FILLED = "FILLED";
	public static final String USER_CANCEL = "USER_CANCEL";
	
	// MÉTODOS ========================================================================================================
	
	public static String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal{
		return SUCCESS;
	}

}
