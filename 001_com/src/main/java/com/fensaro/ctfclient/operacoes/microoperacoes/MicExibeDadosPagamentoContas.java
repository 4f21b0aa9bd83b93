/*
 * Declares three outcome constants for showing bill-payment data; execute returns null for any
 * input.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;

public class MicExibeDadosPagamentoContas { 
	public static final String USER_CANCEL = "USER_CANCEL";
	public static final String CONTINUE_READING = "CONTINUE_READING";
	public static final String FINISH_PAYMENT = "FINISH_PAYMENT";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal { 
		return null;
	}
}
