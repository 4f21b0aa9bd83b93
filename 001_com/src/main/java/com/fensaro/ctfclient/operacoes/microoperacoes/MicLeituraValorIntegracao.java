/*
 * Copies the integrator-supplied amount into the shared context's API input only when integration
 * input exists and its amount is flagged as controlled, returning SUCCESS; otherwise it changes
 * nothing and returns UNECESSARY.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicLeituraValorIntegracao {

	public static final String SUCCESS ="SUCCESS";
	public static final String UNECESSARY = "UNECESSARY";

	public String execute(com.fensaro.ctfclient.operacoes.Process dados) {

		if (Contexto.getContexto().getEntradaIntegracao() != null &&
			Contexto.getContexto().getEntradaIntegracao().isValorTransacaoCtrl()){
			Contexto.getContexto().getEntradaApiTefC().setValorTransacao(Contexto.getContexto().getEntradaIntegracao().getValorTransacao());

			return SUCCESS;
		}

		return UNECESSARY;
	}
	
}
