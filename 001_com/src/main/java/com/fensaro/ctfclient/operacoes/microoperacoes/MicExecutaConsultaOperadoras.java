/*
 * Runs the operator query. It shows the query title on the display, then asks
 * ControladorTransacaoPersistencia to query using the integration input and operator type from
 * Contexto. The resulting SaidaApiTefC is stored back in Contexto. A non-zero return code also
 * copies the controller's input into the context and yields ERROR; zero yields SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorTransacaoPersistencia;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Invoked through its own execute method rather than derivedExecute, and keeps its own static
 * logger.
 */
public class MicExecutaConsultaOperadoras{

    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";

    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal{
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        // A new controller is created on each call, so getSaida and getEntrada below refer only to
        // this query.
        ControladorTransacaoPersistencia controlador = new ControladorTransacaoPersistencia();
        ControladorPerifericos perifericos = dados.getPerifericos();
        LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.EXECONOPE_TITLE));
        perifericos.imprimeDisplay(displayModel);
        controlador.executaConsultaOperadoras(Contexto.getContexto().getEntradaIntegracao(), Contexto.getContexto().getTipoOperadora());
        SaidaApiTefC saida = controlador.getSaida();
        // The output is stored before the return code is checked, so later steps see it even on
        // failure.
        Contexto.getContexto().setSaidaApiTefC(saida);
        if (saida.getRetorno() != 0){
            Contexto.getContexto().atualizaEntradaApiTefC(controlador.getEntrada());
            return ERROR;
        }
        return SUCCESS;
    }

}
