/*
 * Turns off a pinpad obtained from the peripheral controller. It deactivates
 * PerifericoEventHandler globally, disables the pinpad if one exists, then detaches and clears the
 * controller's unexpected-event listener. A peripheral exception while disabling is logged and
 * yields ERRO, and the listener cleanup is then skipped; otherwise the result is SUCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.entrada.IDevices;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;

public class MicDesabilitaGoOnChip {

	public static final String SUCESS = "SUCESS";
	public static final String ERRO = "ERRO";

	private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
	
	public String execute(IDevices dados){
		
		final ControladorPerifericos perifericos = dados.getPerifericos();
        PinEMV pinEMV;
		
		try{
                pinEMV =  perifericos.getPinpad(); 
                
                // Deactivation happens before the null check, so it applies even when no pinpad is
                // attached.
                PerifericoEventHandler.setActive(false);
                
				if(pinEMV != null)
                    pinEMV.desabilita();

			}catch(ExcecaoPerifericos e){
				logger.error("Erro ao desabilitar o pin: " + e.getMessage());
				return ERRO;
			}
		

		if(perifericos.getEventoNaoEsperadoListener() != null){
	   		// Only the listener removal needs a pinpad. The controller's listener and event are
	   		// cleared whenever a listener was set.
	   		if(pinEMV != null)
				pinEMV.removeListener(perifericos.getEventoNaoEsperadoListener());
	    		perifericos.setEventoNaoEsperadoListener(null);
				perifericos.setEventoNaoEsperado(null);
		}
		
		return SUCESS;
	}
	
}
