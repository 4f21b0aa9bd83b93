/*
 * Replaces an error code of -1 in the shared context with 0 and always returns SUCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicForcaRemoveCard {


	public static final String SUCESS = "SUCESS";	
	
	public String execute(Process dados){
		if(Contexto.getContexto().getErrorCode() == -1)
			Contexto.getContexto().setErrorCode(0);
		
		return SUCESS;		
	}

}
