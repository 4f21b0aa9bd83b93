/*
 * Applies to the card reader the same shutdown sequence the pinpad steps use.
 * PerifericoEventHandler is deactivated, the reader is disabled if present, and any
 * unexpected-event listener is removed from it and cleared on the controller. derivedExecute
 * overrides MicAbstractBase and logs through the logger inherited from it.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.ILeitorCartaoHandler;

public class MicDesabilitaLeitorCartao extends MicAbstractBase {
	
	public static final String ERROR = "ERROR";
	public static final String SUCESS = "SUCESS";
	
	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		final ControladorPerifericos perifericos = dados.getPerifericos(); 
		ILeitorCartaoHandler pinEMV;
		
	try{
	        pinEMV =  perifericos.getLeitorCartao(); 
	        
	        PerifericoEventHandler.setActive(false);
	        
			if(pinEMV != null)
	            pinEMV.desabilita();

		}catch(ExcecaoPerifericos e){
			// On failure the method returns before the listener cleanup, so the controller keeps
			// its listener and event.
			logger.error("Erro ao desabilitar o LeitorCartao: " + e.getMessage());
			return ERROR;
		}
		
	
		if(perifericos.getEventoNaoEsperadoListener() != null){
	   		if(pinEMV != null)
				pinEMV.removeListener(perifericos.getEventoNaoEsperadoListener());
	    		perifericos.setEventoNaoEsperadoListener(null);
				perifericos.setEventoNaoEsperado(null);
		}
		
		return SUCESS;
	}
	
}
