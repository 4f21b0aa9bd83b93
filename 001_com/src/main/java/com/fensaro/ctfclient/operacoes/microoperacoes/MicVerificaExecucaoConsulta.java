/*
 * Answers IS_SEARCH when the shared context carries integration input flagged as a query. Any
 * other case, including no integration input at all, gets IS_NOT_SEARCH.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicVerificaExecucaoConsulta {
	public static final String IS_SEARCH = "IS_SEARCH";
	public static final String IS_NOT_SEARCH = "IS_NOT_SEARCH";

	public MicVerificaExecucaoConsulta() {
		super();
	}

	public String execute(com.fensaro.ctfclient.operacoes.Process dado) {
		if (Contexto.getContexto().getEntradaIntegracao() != null && Contexto.getContexto().getEntradaIntegracao().isConsulta()) {
			return IS_SEARCH;
		}
		return IS_NOT_SEARCH;
	}
}
