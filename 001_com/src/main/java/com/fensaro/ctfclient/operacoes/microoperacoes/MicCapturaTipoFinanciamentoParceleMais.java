/*
 * Stores the PARCELEMAIS plan in the shared context and returns SUCCESS. It does not check for an
 * existing plan and does not use its argument.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicCapturaTipoFinanciamentoParceleMais {

	public static final String SUCCESS = "SUCCESS";
	
	public String execute(Process dados) {
		
		Contexto.getContexto().setPlano(Plano.PARCELEMAIS);
		return SUCCESS;
	}

}
