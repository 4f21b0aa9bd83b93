/*
 * Sends a fuel control transaction using the request already held in the shared Contexto. execute
 * picks the operation code from the context's operation type, refreshes encryption data and
 * applies partial approval rules. It then shows the sending messages and submits the request. The
 * response replaces the context's stored response before it is checked. A non-zero return is
 * mapped to an error string by the authorizer response code. On success, a technical write-off is
 * persisted when the response flags one, and output data is filled.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorCriptografia;
import com.fensaro.ctfclient.operacoes.util.CriptografiaOperacoesUtil;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

import java.util.Objects;

public class MicSolicitacaoFuelControl {
    public static final String SUCESS = "SUCESS";
    public static final String ERRO = "ERRO";
    public static final String ERRO_REJEITADO_AUTORIZADORA = "ERRO_REJEITADO_AUTORIZADORA";
    public static final String ERRO_TRANS_JA_EFETUADA = "ERRO_TRANS_JA_EFETUADA";
    public static final String ERRO_NAO_AUT_CARTAO = "ERRO_NAO_AUT_CARTAO";

    private static final MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

    /**
     * faz a solicitacao de transacao de operacao de fuel control.
     *
     * @param dados processamento.
     * @return sucesso ou erro
     * @throws ExcecaoNaoLocal
     */
    public String execute(Process dados) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter = InternacionalizacaoUtil.getInstance();
        ControladorPerifericos periferico = dados.getPerifericos();
        ControladorBaixaTecnica conBaixaTecnica = ControladorBaixaTecnica.getInstance();
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().
                getEntradaIntegracao();


        // getCodigoTransacao throws IllegalStateException for any other operation type, and this
        // happens before anything is displayed or sent.
        entrada.setOperacao(getCodigoTransacao());
        // Runs before submission, using the table currently held by ControladorCriptografia.
        CriptografiaOperacoesUtil.atualizaEntradaCriptografia(ControladorCriptografia.getTabelaCriptografia());

        // Partial approval rules receive the request, the previous response, the integration input
        // and the configuration; requireNonNull makes a missing controller instance fail here with
        // NullPointerException.
        TransactionOperationRules.validaAprovacaoParcial(entrada, Contexto.getContexto().getSaidaApiTefC(),
                entradaIntegracao, Objects.requireNonNull(ControladorConfCTFClient.getInstance()).
                        getConfig());

        LayoutDisplay layoutDisplay = new LayoutDisplay();

        layoutDisplay.addLinha(new Linha(inter.getMessage(
                MessageEnum.ENVTRA_SOLICITACAO1)));
        layoutDisplay.addLinha(new Linha(inter.getMessage(
                MessageEnum.ENVTRA_SOLICITACAO2)));
        layoutDisplay.addLinha(new Linha(inter.getMessage(
                MessageEnum.ENVTRA_SOLICITACAO3)));
        // The three ENVTRA_SOLICITACAO lines are shown before the request is submitted, so the
        // operator sees that sending is in progress.
        periferico.imprimeDisplay(layoutDisplay);

        SaidaApiTefC saida = dados.getApitef().solicitacao(
                Contexto.getContexto().getIdentApiTefC(), entrada);

        // Stored even when the return is non-zero, so later steps can read the authorizer response
        // of a rejected request.
        Contexto.getContexto().setSaidaApiTefC(saida);

        if (saida.getRetorno() != 0) {
            logger.info("Resposta autorizadora: " + saida.getCodigoRespostaAutorizadora());
            // Example: with a non-zero return, response code "0ER" yields ERRO_TRANS_JA_EFETUADA,
            // "0F5" yields ERRO_NAO_AUT_CARTAO, and any other code yields ERRO.
            if (saida.getCodigoRespostaAutorizadora().equals("0ER")) {
                return ERRO_TRANS_JA_EFETUADA;
            }
            else if (saida.getCodigoRespostaAutorizadora().equals("0F5")) {
                return ERRO_NAO_AUT_CARTAO;
            }
            return ERRO;
        }

        // A flag of '1' or '2' triggers persistence; any other character skips it.
        if (saida.getFlagBaixaTecnica() == '1' || saida.getFlagBaixaTecnica() == '2') {
            conBaixaTecnica.persisteBaixaTecnica();
        }

        VerifyContentUtil.preencheDadosSaida(saida);
        return SUCESS;
    }

    /**
     * Maps OP_FUEL_CONTROL to "6G" and OP_RESERVA_FUEL_CONTROL to "6Z"; equals is called on the
     * enum description, so a null operation type reaches the exception rather than a
     * NullPointerException.
     */
    protected String getCodigoTransacao() throws IllegalStateException {
        if (OperationEnum.OP_FUEL_CONTROL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "6G";
        } else if (OperationEnum.OP_RESERVA_FUEL_CONTROL.getDescription().equals(Contexto.getContexto().
                getTipoOperacao())) {
            return "6Z";
        } else {
            throw new IllegalStateException("Codigo da transação não encotrada");
        }
    }
}
