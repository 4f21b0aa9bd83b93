/*
 * Chooses where the phone number is captured, going by the API output in the shared context. With
 * no output it defaults to the keyboard; otherwise the pinpad flag wins when both flags are set,
 * and neither flag gives ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinFormaCapturaTelefone {
	
	public static final String SUCCESS_PINPAD = "SUCCESS_PINPAD";
	public static final String SUCCESS_TECLADO = "SUCCESS_TECLADO";
	public static final String ERROR = "ERROR";
	
	public String execute(Process dados) {
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		
		if(saida == null) {
			return SUCCESS_TECLADO;
		}else if(saida.isCapturaTelefonePinpad()) {
			return SUCCESS_PINPAD;
		} else if(saida.isCapturaTelefoneTeclado()) {
			return SUCCESS_TECLADO;
		}
		return ERROR;
	}

}
