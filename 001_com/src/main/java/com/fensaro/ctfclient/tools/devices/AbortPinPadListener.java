/*
 * Forwards card reader and PIN events to a peripheral controller as unexpected events and only
 * logs a warning for any other event type. One instance is kept in static state: getInstance
 * builds it on the first call and on later calls swaps in the controller passed if it differs by
 * equals. Every event therefore goes to the controller from the most recent getInstance call.
 */
package com.fensaro.ctfclient.tools.devices;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.emv.EventoLeitorCartao;
import com.fensaro.ctfclient.tools.util.ClassUtil;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Implementacao do listener utilizado para realizar o abort da operacao quando
 * for chamada outra operacao durante uma coleta.
 */
public class AbortPinPadListener implements PerifericoEntradaDadosListener {
    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory()
        .getLogger(AbortPinPadListener.class);
    private static ControladorPerifericos perifericos = null;
    private static AbortPinPadListener abortPinPadListener;

    private AbortPinPadListener(ControladorPerifericos perifericos) {
        AbortPinPadListener.perifericos = perifericos;
    }

    public static AbortPinPadListener getInstance(ControladorPerifericos perifericos) {
        if (abortPinPadListener == null) {
            abortPinPadListener = new AbortPinPadListener(perifericos);
        } else if (ObjectUtils.notEqual(AbortPinPadListener.perifericos, perifericos)) {
            AbortPinPadListener.perifericos = perifericos;
        }
        return abortPinPadListener;
    }

    @Override
    public void eventoOcorrido(EventoDispositivoEntrada evt) {
        logger.debug("Recebendo novo {}...", ClassUtil.getSimpleClassName(evt));
        // instanceof also accepts subclasses of these two event types.
        if ((evt instanceof EventoLeitorCartao) || (evt instanceof EventoPin)) {
            perifericos.setEventoNaoEsperado(evt);
        } else {
            logger.warn("O evento {} é desconhecido!", evt);
        }
    }
}
