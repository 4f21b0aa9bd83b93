/*
 * Handles a phone-capture error by choosing between returning the error and reading the phone
 * again. When the integration input set both the area-code and phone control flags, it returns the
 * error; otherwise it clears both fields in the API input before asking for a new read.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicJoinErro1FCapturaTelefone {

	public static final String READ_TELEPHONE_AGAIN = "READ_TELEPHONE_AGAIN";
	public static final String RETURN_ERROR_AC = "RETURN_ERROR_AC";

	public String execute(Process dados) {
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

		if (entradaIntegracao != null && entradaIntegracao.isDddCtrl() && entradaIntegracao.isTelefoneCtrl()) {
			return RETURN_ERROR_AC;
		} else {
			entradaApiTefC.setDdd(null);
			entradaApiTefC.setTelefone(null);
		}
		return READ_TELEPHONE_AGAIN;

	}
}
