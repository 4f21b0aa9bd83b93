/*
 * Reacts to input-device events by showing a pix-proximity message, either on the pinpad or on a
 * layout display through the peripheral controller. One shared instance comes from getInstance,
 * which also keeps the static controller current. While ativo is true, each EventoPixAproximacao
 * picks a message, and that message's language matches the display target chosen by exibirCliente.
 * Other event types are only logged. ativar, desativar and eventoOcorrido are synchronized on the
 * instance, so a toggle waits for an event in progress to finish.
 */
package com.fensaro.ctfclient.tools.devices;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.constants.TipoDisplay;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.emv.EventoPixAproximacao;
import com.fensaro.ctfclient.tools.util.ClassUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.DisplayFisicoCSILanguage;
import com.fensaro.ctfclient.tools.util.internacionalizacao.JPanelLanguage;
import com.fensaro.ctfclient.tools.util.internacionalizacao.Language;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import org.apache.commons.lang3.ObjectUtils;

public class EventoPixAproximacaoListener implements PerifericoEntradaDadosListener {
    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(EventoPixAproximacaoListener.class);
    /**
     * Static and shared by the single instance, so every later event uses whichever controller
     * getInstance received last.
     */
    private static ControladorPerifericos perifericos = null;
    private static EventoPixAproximacaoListener listener;
    /**
     * Left null until setTipoDisplayQrCode is called, and null is handled like AUTOMACAO.
     */
    private TipoDisplay tipoDisplayQrCode;

    /**
     * Starts true, so events are handled until desativar is called.
     */
    private Boolean ativo = true;

    private EventoPixAproximacaoListener(ControladorPerifericos perifericos) {
        EventoPixAproximacaoListener.perifericos = perifericos;
    }

    /**
     * The first call builds the instance. Later calls return the same one and replace the
     * controller only when ObjectUtils.notEqual reports a different value, which also tolerates
     * nulls.
     */
    public static EventoPixAproximacaoListener getInstance(ControladorPerifericos perifericos) {
        if (listener == null) {
            listener = new EventoPixAproximacaoListener(perifericos);
        } else if (ObjectUtils.notEqual(EventoPixAproximacaoListener.perifericos, perifericos)) {
            EventoPixAproximacaoListener.perifericos = perifericos;
        }

        return listener;
    }

    public synchronized void ativar() {
        this.ativo = true;
    }

    public synchronized void desativar() {
        this.ativo = false;
    }

    @Override
    public synchronized void eventoOcorrido(EventoDispositivoEntrada evt) {
        logger.debug("Recebendo novo {}...", ClassUtil.getSimpleClassName(evt));

        // While inactive, the event is logged and dropped with no display change.
        if (!ativo) {
            logger.debug("Acao de evento pix aproximacao ignorada");
            return;
        }

        if (evt instanceof EventoPixAproximacao) {
            EventoPixAproximacao eventoPixAproximacao = (EventoPixAproximacao) evt;

            final Language lingua = exibirCliente()
                    ? new DisplayFisicoCSILanguage() : new JPanelLanguage();

            try {
                String mensagem = lingua.getMessage(MessageEnum.DISQRCOD_PIX_APROXIMADO);
                // An event that reports an error swaps the success text for the read-the-QR-code
                // text.
                if (eventoPixAproximacao.hasErro()) {
                    mensagem = lingua.getMessage(MessageEnum.DISQRCOD_LER_QRCODE);
                }

                // The pinpad branch lets ExcecaoPerifericos reach the outer catch, while the
                // display branch catches ExcecaoNaoLocal itself. Either failure is only logged.
                if (exibirCliente()) {
                    perifericos.getPinpad().setMsgDisplay(mensagem);
                } else {
                    final LayoutDisplay display = new LayoutDisplay(mensagem);

                    try {
                        perifericos.imprimeDisplay(display);
                    } catch (ExcecaoNaoLocal e) {
                        logger.warn("N\u00e2o foi possivel escrever mensagem no display={}", e.getMessage());
                    }
                }
            } catch (ExcecaoPerifericos ignored) {
                logger.warn("N\u00e2o foi possivel escrever mensagem no pinpad");
            }
        } else {
            logger.warn("O evento {} é desconhecido!", evt);
        }
    }

    /**
     * Returns true for null or AUTOMACAO. For example, CLIENTE gives false, so the message goes to
     * a LayoutDisplay.
     */
    private boolean exibirCliente() {
        return tipoDisplayQrCode == null || tipoDisplayQrCode.equals(TipoDisplay.AUTOMACAO);
    }

    public void setTipoDisplayQrCode(TipoDisplay tipoDisplayQrCode) {
        this.tipoDisplayQrCode = tipoDisplayQrCode;
    }
}
