/*
 * Fixes the financing plan to cash (AVISTA) without asking the operator. If the shared context
 * already holds a plan, it returns FILLED and leaves that plan untouched.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicCapturaTipoFinanciamentoCorrespondenteBancario {

	public static final String SUCCESS_AVISTA = "SUCCESS_AVISTA";
	public static final String FILLED = "FILLED";

	
	public String execute(Process dados) {

		if (Contexto.getContexto().getPlano() != null) {
			return FILLED;
		}

		Contexto.getContexto().setPlano(Plano.AVISTA);
		return SUCCESS_AVISTA;
	}

}
