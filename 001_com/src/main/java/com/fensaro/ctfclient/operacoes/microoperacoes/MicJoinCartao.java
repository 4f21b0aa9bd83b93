/*
 * Maps the card entry mode held in the shared context to one of the outcome strings declared
 * below, which a caller uses to pick the next step of the flow. Each check reads the context
 * again, so the result follows whatever card type was set before execute is called.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.IExecutable;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinCartao implements IExecutable {
	
	public static final String SUCESS_TYPEDCARD = "SUCESS_TYPEDCARD";
	public static final String SUCESS_CHIPCARD = "SUCESS_CHIPCARD";
	public static final String SUCESS_MAGNETICCARD = "SUCESS_MAGNETICCARD";
	public static final String SUCESS_CONTACTLESS_TARJA = "SUCESS_CONTACTLESS_TARJA";
	public static final String SUCESS_CONTACTLESS_EMV = "SUCESS_CONTACTLESS_EMV";
	public static final String SUCCESS_NO_CARD = "SUCCESS_NO_CARD";	
	public static final String ERROR = "ERROR";
		
	
	public String execute(Process dados) {
		
		if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
			return SUCESS_TYPEDCARD; 
		} else if (Contexto.getContexto().getCartao() == Cartao.CHIP) {
			return SUCESS_CHIPCARD;
		} else if (Contexto.getContexto().getCartao() == Cartao.MAGNETICO) {
			return SUCESS_MAGNETICCARD;
		} else if (Contexto.getContexto().getCartao() == Cartao.CONTACTLESS_TARJA) {
			return SUCESS_CONTACTLESS_TARJA;
		} else if (Contexto.getContexto().getCartao() == Cartao.CONTACTLESS_EMV) {
			return SUCESS_CONTACTLESS_EMV;
		} else if (Contexto.getContexto().isTransacaoSemCartao() && Contexto.getContexto().getCartao() == null) {
			return SUCCESS_NO_CARD;
		} else {
			return ERROR;
		}
		
	}

}
