/*
 * Copies the encrypted PIN from the context's PIN info into the positive-confirmation object of
 * the current CTF output, then attaches that same object to the CTF input and always returns
 * SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.model.DadosConfirmacaoPositiva;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicPreenchePromptsComPin {
	
	public static final String SUCCESS = "SUCCESS";
	
	public String execute(Process dados){
		DadosConfirmacaoPositiva confirmacaoPositiva = Contexto.getContexto().getSaidaApiTefC().getConfirmacaoPositiva();
		confirmacaoPositiva.setPinCriptogravado(Contexto.getContexto().getPinInfo().getPinCriptografado());
		Contexto.getContexto().getEntradaApiTefC().setConfirmacaoPositiva(confirmacaoPositiva);
		
		return SUCCESS;
	}

}
