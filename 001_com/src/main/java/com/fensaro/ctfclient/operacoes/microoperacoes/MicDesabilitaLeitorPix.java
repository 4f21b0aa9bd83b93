/*
 * Turns off the pinpad and detaches the unexpected-event listener, returning SUCCESS, or ERROR
 * when getting or disabling the pinpad throws.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;

public class MicDesabilitaLeitorPix extends MicAbstractBase {

    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {

        ControladorPerifericos perifericos = dados.getPerifericos();

        PinEMV pinEMV;

        try {
            pinEMV = perifericos.getPinpad();
            // Event handling is switched off before the pinpad is disabled and stays off even when
            // no pinpad is returned.
            PerifericoEventHandler.setActive(false);
            if(pinEMV != null){
                pinEMV.desabilita();
            }
        } catch (ExcecaoPerifericos excecaoPerifericos) {
            logger.error("Erro ao desabilitar o pin: " + excecaoPerifericos.getMessage());
            // Returning here skips the cleanup below, so the listener and event stay registered.
            return ERROR;
        }

        // The listener is removed from the pinpad only when one exists, but the stored listener
        // and event are cleared regardless.
        if(perifericos.getEventoNaoEsperadoListener() != null){
            if(pinEMV != null){
                pinEMV.removeListener(perifericos.getEventoNaoEsperadoListener());
            }
            perifericos.setEventoNaoEsperadoListener(null);
            perifericos.setEventoNaoEsperado(null);
        }

        return SUCCESS;
    }
}
