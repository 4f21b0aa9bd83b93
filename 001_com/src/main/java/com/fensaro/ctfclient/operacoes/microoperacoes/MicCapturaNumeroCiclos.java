/*
 * Decides whether the number of cycles must be captured for the current plan and, when it must,
 * fills it on the shared EntradaApiTefC. The decision reads the plan and the SaidaApiTefC response
 * from the context. Private-label plans always go on; otherwise a cycle-capture code is checked
 * against the plan by shouldCapture, or a plain flag is used when no code is present. Once capture
 * is needed, the value comes from an existing entry, the integration input, or the keypad. Web
 * integration returns before the keypad is ever reached.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiAc;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.EventoTeclado;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * 
 * Micro Operacao de captura de numero de ciclos, quando necessario.
 *
 */
public class MicCapturaNumeroCiclos {

    public static final String FILLED = "FILLED";
    public static final String SUCCESS = "SUCESS";
    public static final String USERCANCEL = "USERCANCEL";
    public static final String NOT_REQUIRED = "NOT_REQUIRED";
    public static final String NUMERO_CICLOS_INVALIDO = "NUMERO_INVALIDO";
    public static final String NUMERO_CICLOS_INVALIDO_AC = "NUMERO_INVALIDO_AC";

    public String execute(Process dados) throws ExcecaoNaoLocal {

        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();

        if (Contexto.getContexto().getPlano() == Plano.PRIVATELABEL_APRAZO
                || Contexto.getContexto().getPlano() == Plano.PRIVATELABEL_AVISTA) {
            // should capture
        } else if (null != saidaApiTefC) {
            if (null != saidaApiTefC.getCapturaNumeroCiclos()) {
                if (!shouldCapture(Contexto.getContexto().getPlano(), saidaApiTefC.getCapturaNumeroCiclos())) {
                    return SUCCESS;
                }
            } else {
                if (!saidaApiTefC.isCapturaCiclos()) {
                    return SUCCESS;
                }
            }
        }

        ConfCTFClient conf = ControladorConfCTFClient.getInstance().getConfig();
        // A value of 0 or more counts as already set. Under web integration it is ignored, so the
        // integration input can still replace it.
        if (entradaApiTefC.getNumeroCiclos() >= 0 && !conf.isIntegracaoWeb()) {
            return FILLED;
        }

        if (entradaIntegracao != null && entradaIntegracao.isCiclosPularCtrl()) {
            entradaApiTefC.setNumeroCiclos(entradaIntegracao.getCiclosPular());
            return SUCCESS;
        }
        // Web integration without a supplied value ends here, leaving the current value as it is.
        if (conf.isIntegracaoWeb()) {
            return SUCCESS;
        }
        String cicles = getUserInput(dados, ConstantesApiAc.CAP_NUMERO_CICLO);
        if (USERCANCEL.equals(cicles)) {
            return USERCANCEL;
        }
        cicles = cicles.trim();
        // Blank input, after trimming, is stored as 0 cycles. Other text goes through
        // Integer.parseInt, which throws NumberFormatException on non-digits.
        entradaApiTefC.setNumeroCiclos("".equals(cicles) ? 0 : Integer.parseInt(cicles));
        return SUCCESS;
    }

    /**
     * Returns true only when the whole code matches one of the listed values for the plan. For
     * example, "5" is accepted for AVISTA and LOJISTA but not for ADMINISTRADORA, "15" never
     * matches, and any other plan or a null gives false.
     */
    private boolean shouldCapture(Plano operationType, String cicle) {
        if (null == operationType || null == cicle)
            return false;

        if (operationType.equals(Plano.AVISTA)) {
            return cicle.matches("1|5|6|7|B|C|D");
        } else if (operationType.equals(Plano.LOJISTA)) {
            return cicle.matches("2|5|8|9|B|C|E");
        } else if (operationType.equals(Plano.ADMINISTRADORA)) {
            return cicle.matches("3|6|8|A|B|D|E");
        }
        return false;
    }

    /**
     * Shows the cycles prompt once and returns the typed part of the read string, or USERCANCEL
     * when the back key ends input. The caller tells the two apart by comparing the result with
     * that constant.
     */
    protected String getUserInput(Process dados, ConstantesApiAc.TipoCampo mask) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

        ControladorPerifericos perifericos = dados.getPerifericos();
        LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.CAPNUMCIC_TITLE));
        EventoTeclado eventoTeclado = (EventoTeclado) perifericos.capturaDado(displayModel, mask, true, 14, true);
        if ("VOLTA".equals(eventoTeclado.getTeclaFinalizadora())) {
            return USERCANCEL;
        }

        // Start index of the typed suffix.
        int inicioDigitado = eventoTeclado.getStringLida().length() - eventoTeclado.getNumCaracteresDigitados();

        return eventoTeclado.getStringLida().substring(inicioDigitado);
    }
}
