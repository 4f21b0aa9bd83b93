/*
 * Enables contactless Pix reading on the pinpad and reports the outcome as one of three status
 * strings. It returns UNNECESSARY when the terminal lacks contactless support. Otherwise it
 * replaces any registered unexpected-event listener with the Pix approach listener, configured
 * with the context's QR display type. It then passes the tap-and-pix URI and AID to the pinpad and
 * enables it, recording an integration error in the context if enabling fails.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.IEMVMessageErrorCode;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.operacoes.model.PerifericoEventHandler;
import com.fensaro.ctfclient.tools.devices.EventoPixAproximacaoListener;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;
import com.fensaro.ctfclient.tools.devices.emv.PinEMV;

import java.util.Objects;

/**
 * A Microoperacao MicHabilitaLeitorPix habilita a leitura Pix por aproximacao no pinpad
 * e registra o listener para os eventos de aproximacao.
 */
public class MicHabilitaLeitorPix extends MicAbstractBase {

    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    public static final String UNNECESSARY = "UNNECESSARY";

    @Override
    public String execute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
        ControladorPerifericos perifericos = process.getPerifericos();

        PinEMV pinEMV;
        try {
            pinEMV = perifericos.getPinpad();
            if (!pinEMV.getInfo().isSuportaContactless()) {
                logger.info("Leitura pix desabilitada devido a ausencia de capacidade contactless no terminal");
                // The pinpad is left untouched in this case, with no listener swap and no
                // enabling.
                return UNNECESSARY;
            }
        } catch (ExcecaoPerifericos excecaoPerifericos) {
            logger.error("Nao foi possivel abrir o pinEMV: " + excecaoPerifericos.getMessage());
            return ERROR;
        }

        // Liberando os handlers de eventos não esperados do pinpad
        if (perifericos.getEventoNaoEsperadoListener() != null) {
            // The old listener is detached from the pinpad before its reference is dropped, so the
            // pinpad stops delivering events to a listener nothing tracks anymore.
            pinEMV.removeListener(perifericos.getEventoNaoEsperadoListener());
            perifericos.setEventoNaoEsperadoListener(null);
        }
        // The pending unexpected event is cleared even when no listener was registered.
        perifericos.setEventoNaoEsperado(null);

        EventoPixAproximacaoListener ouvinte = EventoPixAproximacaoListener.getInstance(perifericos);
        ouvinte.setTipoDisplayQrCode(contexto.getTipoDisplayQrCode());
        ouvinte.ativar();
        // Stored in perifericos so a later run of this step finds it at the null check above and
        // removes it.
        perifericos.setEventoNaoEsperadoListener(ouvinte);
        pinEMV.addListener(perifericos.getEventoNaoEsperadoListener(), false);
        // The listener is in place before the reader is enabled below.
        PerifericoEventHandler.setActive(true);

        try {
            pinEMV.setUriTapNPix(contexto.getUriTapNPix());
            pinEMV.setAidTapNPix(contexto.getAidTapNPix());
            pinEMV.habilita(5);
            return SUCCESS;
        } catch (ExcecaoPerifericos ex) {
            logger.error("Nao foi possivel habilitar o pinEMV para ChipDirect: " + ex.getMessage());
            // An integration code carried by the exception is kept together with its complement.
            // Otherwise a generic pinpad error is built, with a display message looked up from the
            // original code and the configured integration type.
            if (Objects.nonNull(ex.getCodigoErroIntegracao())) {
                contexto.setErroIntegracao(new CodigoErroIntegracao(ex.getCodigoErroIntegracao(), ex.getComplemento()));
            } else {
                contexto.setErroIntegracao(new CodigoErroIntegracao(
                        CodigoErroIntegracaoEnum.ERRO_PINPAD,
                        IEMVMessageErrorCode.getEnumByKey(ex.getCodigoErroOriginal(), config.getTipoIntegracaoEnum()).getMsgDisplay()
                ));
            }
            return ERROR;
        }
    }

}
