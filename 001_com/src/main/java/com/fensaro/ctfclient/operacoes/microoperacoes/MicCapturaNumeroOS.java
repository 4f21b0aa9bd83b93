/*
 * Fills the service order number on the context's DadosBaixaTecnicaManual record. It returns
 * FILLED when a number is already there and otherwise asks the operator once on the keypad. The
 * back key gives USER_CANCEL; any other finishing key stores the typed text and gives SUCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.DadosBaixaTecnicaManual;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Micro Operacao de captura numero obrigatorio dos Servicos, quando necessario.
 *
 */
public class MicCapturaNumeroOS {
    public static final String SUCESS = "SUCESS";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String FILLED = "FILLED";
    public static final String NUMERO_INVALIDO = "NUMERO_INVALIDO";
    public static final String NUMERO_INVALIDO_AC = "NUMERO_INVALIDO_AC";

    public String execute(Process dados) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

        ControladorPerifericos perifericos = dados.getPerifericos();
        DadosBaixaTecnicaManual dadosBaixaTecnicaManual = Contexto.getContexto().getBaixaTecnicaManual();

        // Any non-null number, including an empty string, counts as already set.
        if (dadosBaixaTecnicaManual.getNumeroOS() != null)
            return FILLED;

        LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPNUMOS_TITLE));
        // Unlike the other number captures, there is no retry loop: whatever the device returns
        // after one prompt is stored.
        EventoTeclado eventoTeclado =
                (EventoTeclado) perifericos.capturaDado(displayModel, ConstantesApiAc.CAP_NUMERO_OS, 0, true, 1, true);
        if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
            return USER_CANCEL;
        }

        // Keeps only the characters typed this time: with a read string of "0042" and 2 typed, the
        // start is 2 and the stored number is "42".
        int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();

        String numOS = eventoTeclado.getStringLida().substring(inicioDigitado);

        dadosBaixaTecnicaManual.setNumeroOS(numOS);
        return SUCESS;
    }


}
