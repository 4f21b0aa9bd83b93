/*
 * Sends an account deposit request with the fixed code G8 to the ApiTef. It sets a timeout of 30
 * and entry mode 1 and shows three waiting lines on the display without an image. The reply is
 * stored in the shared Contexto; a non-zero return code gives ERROR, otherwise the output data is
 * filled and SUCCESS is returned.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoDepositoConta {

    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";

    /**
     * The logger category is CTFClientCore, not this class.
     */
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    public String execute(final Process dados) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

        ControladorPerifericos periferico = dados.getPerifericos();

        // The code is fetched before any entry field changes.
        String codigoTransacao = getCodigoTransacao(dados);

        //utilizar o timeout do automação
        entrada.setTimeoutCtf(30);

        entrada.setOperacao(codigoTransacao);
        // Display
        LayoutDisplay displayModel = new LayoutDisplay();
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
        displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
        periferico.imprimeDisplay(displayModel);

        // Envia solicitação para o ApiTef
        entrada.setModoEntrada(1);
        // There is no resend check here, so the display and the storing of the reply always
        // happen.
        SaidaApiTefC saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);

        Contexto.getContexto().setSaidaApiTefC(saida);

        // A non-zero return logs the authorizer's response code, and the reply stays in the
        // context even on ERROR.
        if (saida.getRetorno() != 0) {
            logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
            return ERROR;
        } else {
            VerifyContentUtil.preencheDadosSaida(saida);
        }

        return SUCCESS;
    }

    /**
     * A fixed code that depends on neither the process nor the context.
     */
    protected String getCodigoTransacao(final Process dados) {
        return "G8";
    }

}
