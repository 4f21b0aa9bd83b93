/*
 * Puts the operation code from getCodigoTransacao on the context's shared API input, shows a title
 * screen on the peripherals, sends one request through the Process's API client and stores the
 * returned output in the context. A nonzero return yields ERROR. Otherwise ControladorBaixaTecnica
 * persists a record when the output flag is '1' or '2', the output data is filled in, and SUCCESS
 * is returned.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicConsultaTransferenciaDomestica {

    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";

    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public String execute(Process dados) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil
                .getInstance();
        ControladorPerifericos periferico = dados.getPerifericos();
        ControladorBaixaTecnica conBaixaTecnica = ControladorBaixaTecnica.getInstance();
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

        // The code must be on the context's input object before the request, because solicitacao
        // receives that same object.
        entrada.setOperacao(getCodigoTransacao(dados));

        LayoutDisplay displayModel = new LayoutDisplay(inter.getMessage(MessageEnum.ENVIO1F_TITLE));
        periferico.imprimeDisplay(displayModel);
        SaidaApiTefC saida = dados.getApitef().solicitacao(
                Contexto.getContexto().getIdentApiTefC(), entrada);
        // Stored before the return check, so the context holds the output even when ERROR is
        // returned.
        Contexto.getContexto().setSaidaApiTefC(saida);
        // The failure path skips both the persistence step and preencheDadosSaida.
        if (saida.getRetorno() != 0) {
            logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
            return ERROR;
        } else if (saida.getFlagBaixaTecnica() == '1' || saida.getFlagBaixaTecnica() == '2') {
            /* Se a transação foi Bem Sucedida salva para baixa técnica */
            conBaixaTecnica.persisteBaixaTecnica();
        }
        VerifyContentUtil.preencheDadosSaida(saida);
        return SUCCESS;
    }

    /**
     * Protected hook: this version ignores its argument and always yields "G0". A subclass can
     * override it to return another code.
     */
    protected String getCodigoTransacao(Process dados) throws IllegalStateException {
        return "G0";
    }

}
