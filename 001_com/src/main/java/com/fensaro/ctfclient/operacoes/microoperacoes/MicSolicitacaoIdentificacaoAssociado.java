/*
 * Sends an associate identification request built on the request and previous response held in the
 * shared Contexto. derivedExecute resets the product code and sets the operation code. It fills
 * the client date from integration input or the process start, and copies the previous response's
 * CTF timeout. It then shows the sending messages and submits through the process's API client.
 * The new response replaces the context's response before its return code is checked, and the
 * result is the SUCCESS or ERROR string.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorPerifericos;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.tools.devices.display.LayoutDisplay;
import com.fensaro.ctfclient.tools.devices.display.Linha;
import com.fensaro.ctfclient.tools.util.internacionalizacao.InternacionalizacaoUtil;
import com.fensaro.ctfclient.tools.util.internacionalizacao.MessageEnum;

/**
 * Caso de uso para obter dados do associado.
 */
public class MicSolicitacaoIdentificacaoAssociado extends MicAbstractBase {

    /**
     * Campo para definir sucesso da operacao.
     */
    public static final String SUCCESS = "SUCCESS";

    /**
     * Campo para definir erro da operacao.
     */
    public static final String ERROR = "ERROR";


    /**
     * Fluxo para solicitar a identificacao do associado.
     *
     * @param dados - Processamento.
     */
    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        InternacionalizacaoUtil inter
                = InternacionalizacaoUtil.getInstance();

        ControladorPerifericos periferico = dados.getPerifericos();
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();

        // Product code is cleared to 0 on every send; a product type from integration input, when
        // present, is set below.
        entrada.setCodigoProduto(0);

        // Throws IllegalStateException for any operation type other than associate card
        // identification, after the product code has already been reset and before anything is
        // sent.
        entrada.setOperacao(getCodigoTransacao(dados));

        EntradaCTFClientCtrl entradaIntegracao =
                Contexto.getContexto().getEntradaIntegracao();

        if (entradaIntegracao != null) {
            // The client date comes from the integration's opening date when integration input
            // exists, otherwise from the process start.
            entrada.setDataCliente(
                    Contexto.getContexto().getEntradaIntegracao().getDataAbertura());
            if (entradaIntegracao.getTipoProduto() != null) {
                entrada.setTipoProduto(
                        entradaIntegracao.getTipoProduto());
            }
        }
        else {
            entrada.setDataCliente(dados.getStartProcess());
        }

        // Needs a response already stored in the context, since its CTF timeout is carried into
        // the new request.
        entrada.setTimeoutCtf(saida.getTimeOutCTF());

        LayoutDisplay displayModel = new LayoutDisplay();

        displayModel.addLinha(
                new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO1)));
        displayModel.addLinha(
                new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO2)));
        displayModel.addLinha(
                new Linha(inter.getMessage(MessageEnum.ENVTRA_SOLICITACAO3)));
        periferico.imprimeDisplay(displayModel);

        // The pinpad message is skipped when the previous response is marked as a resend after
        // host denial.
        if (!saida.isReenvioNegadaHost()) {
            tryShowMessagePinpad(
                    inter.getMessage(MessageEnum.PROCESS_PINPAD_TITLE));
        }

        saida = dados.getApitef().solicitacao(
                Contexto.getContexto().getIdentApiTefC(), entrada);

        // Stored before the return code is checked, so the response is available to callers on
        // both outcomes.
        Contexto.getContexto().setSaidaApiTefC(saida);

        if (saida.getRetorno() != 0) {
            logger.info("Resposta autorizadora: "
                    + saida.getCodigoRespostaAutorizadora());
            return ERROR;
        }

        return SUCCESS;
    }


    /**
     * Only OP_IDENTIFICACAO_CARTAO_ASSOCIADO maps to a code, "GE"; selection depends solely on the
     * context's operation type.
     */
    protected String getCodigoTransacao(Process dado) throws IllegalStateException {
        if (OperationEnum.OP_IDENTIFICACAO_CARTAO_ASSOCIADO.getDescription().equals(Contexto
                .getContexto().getTipoOperacao())) {
            return "GE";
        } else {
            throw new IllegalStateException("Codigo da transação não encotrada");
        }
    }

}
