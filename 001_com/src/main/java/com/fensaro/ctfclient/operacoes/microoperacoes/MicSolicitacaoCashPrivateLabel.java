/*
 * Sends a private-label card cash request, or a cash consultation, through the TEF API and turns
 * the reply into a status string. getCodigoTransacao picks the operation code from the operation
 * type held in the shared context. execute shows the "sending" screen, sets that code, passes the
 * cryptography table to CriptografiaOperacoesUtil, adjusts the installment count and calls
 * solicitacao. The reply replaces the context's SaidaApiTefC only when the current one is not
 * marked as a host-declined resend. In that resend case the reply is dropped and SUCESS is
 * returned.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

public class MicSolicitacaoCashPrivateLabel {

    public static final String SUCESS = "SUCESS";
    public static final String ERRO = "ERRO";
    public static final String ERRO_TRANS_JA_EFETUADA = "ERRO_TRANS_JA_EFETUADA";

    private static final String TRANSACAO_CASH_FININVEST = "DD";
    private static final String TRANSACAO_CONSULTA_CASH_FININVEST = "DE";

    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    /**
     * The context operation type is the argument of equals, so a null or unknown type matches
     * neither branch and ends in IllegalStateException. A cash rotativo/parcelado operation gives
     * "DD" and a cash consultation gives "DE"; the parameter is not read.
     */
    protected String getCodigoTransacao(Process dados) throws IllegalStateException {
        if (OperationEnum.OP_CASH_PRIVATE_LABEL_ROTATIVO_OU_PARC.getDescription().equals( Contexto.getContexto().getTipoOperacao() )) {
            return TRANSACAO_CASH_FININVEST;
        } else if (OperationEnum.OP_CONSULTA_CASH_PRIVATE_LABEL.getDescription().equals( Contexto.getContexto().getTipoOperacao() )) {
            return TRANSACAO_CONSULTA_CASH_FININVEST;
        } else {
            throw new IllegalStateException("Codigo transação não encontrada!");
        }
    }

    public String execute(Process dados) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();

        ControladorPerifericos periferico = dados.getPerifericos();
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();

        // The resend flag comes from the reply already stored in the context, which is the earlier
        // one, so the operator screen is skipped for a resend.
        if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {
            LayoutDisplay displayModel = new LayoutDisplay();
            displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
            displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
            displayModel.addLinha(new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
            periferico.imprimeDisplay(displayModel);
        }

        // The operation code must be on the entrada before solicitacao builds the request, and an
        // unmatched operation type aborts here before anything is sent.
        entrada.setOperacao(getCodigoTransacao(dados));
        CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());

        // An installment count of -1 is sent as 0, while any other value, 0 or 3 for example, goes
        // through unchanged.
        if (entrada.getNumeroParcelas() == -1) {
            entrada.setNumeroParcelas(0);
        }

        SaidaApiTefC saidaApiTefC = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);

        // The context still holds the earlier reply here, so this reads the same flag as the
        // display check above.
        if (!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()) {

            Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);

            if(saidaApiTefC.getRetorno() == 0){
                VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
                return SUCESS;
            } else {
                logger.info("Resposta autorizadora: "+ saidaApiTefC.getCodigoRespostaAutorizadora());
                // Among failures, authorizer code "0ER" alone gets a status of its own. Every
                // other non-zero retorno becomes ERRO.
                if (saidaApiTefC.getCodigoRespostaAutorizadora().equals("0ER")) {
                    return ERRO_TRANS_JA_EFETUADA;
                }
                return ERRO;
            }
        } else {
            // The new reply is not stored, so the context keeps the earlier SaidaApiTefC with its
            // resend flag.
            return SUCESS; //se for reenvio de negada host sempre retorna sucesso
        }
    }
}
