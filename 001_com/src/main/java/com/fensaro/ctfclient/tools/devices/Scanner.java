package com.fensaro.ctfclient.tools.devices;

/**
 * Classe abstrata que representa um Scanner Otico (leitor de
 * codigos de barras) do CTF. Notificadora de eventos do tipo
 * EventoDispositivoEntrada.
 *
 * <br>
 * O código exemplo abaixo ilustra o envio do evento:<br>
 * <br>
 * <blockquote>
 * <pre>
 * EventoDispositivoEntrada evt =
 *     new EventoDispositivoEntrada(this, valorEntrada);
 * eventoOcorrido(evt);
 * </pre>
 * </blockquote>
 */

public abstract class Scanner extends PerifericoEntradaDados {


    /**
     * Recebe o codigo do periferico e notifica todos os listeners.
     */
    public synchronized void codigoRecebido(String codigo) {
        // Passes through eventoOcorrido, so a pending leValorDireto receives the code instead of
        // the listeners.
        EventoScanner evt = new EventoScanner(this, codigo);
        eventoOcorrido(evt);
    }
    /**
     * Fixed type code; Pin reports 4L.
     */
    public long getTipoPeriferico()
    {
        return 2L;
    }
}
