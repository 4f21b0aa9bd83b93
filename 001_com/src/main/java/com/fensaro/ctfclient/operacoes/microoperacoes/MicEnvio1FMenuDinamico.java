/*
 * Sends the request for the generic credit, debit, voucher, CDC consultation, cancellation and
 * crediário operations. The code depends on the context's operation type and, for credit, on how
 * the card was entered. A prior output with return code 0 short-circuits to the UNNECESSARY
 * marker. Otherwise the step runs the partial-approval check, copies the authorizer type and the
 * financing flag from the integration input onto the API input when their control flags are set,
 * and then sends. Copying the financing flag also sets timeoutCustomizado, which getTimeout1F
 * reads; the flag only affects timeout reads made after it is set.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

import java.util.Objects;

public class MicEnvio1FMenuDinamico extends MicAbstractEnvio1F {

    /**
     * Public marker returned when the send is skipped because a successful output already exists.
     */
    public static final String UNNECESSARY = "UNNECESSARY";
    /**
     * Set only in derivedExecute when the financing control flag is on. Nothing here resets it to
     * false, so once set it stays true for later calls on the same instance.
     */
    protected boolean timeoutCustomizado;

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
        SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

        if (saidaApiTefC != null && saidaApiTefC.getRetorno() == 0) {
            return UNNECESSARY;
        }

        // requireNonNull makes a missing configuration controller fail with a NullPointerException
        // before any field is copied or sent.
        TransactionOperationRules.validaAprovacaoParcial(entrada, saidaApiTefC, entradaIntegracao, Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig());
        // With no integration input, both copies are skipped and the API input keeps its current
        // authorizer type and financing flag.
        if (entradaIntegracao != null) {
            if (entradaIntegracao.isTipoAutorizadoraCtrl()) {
                logger.info("Tipo da autorizadora: " + entradaIntegracao.getTipoAutorizadora());
                entrada.setTipoAutorizadora(entradaIntegracao.getTipoAutorizadora());
            }

            // The control flag is checked through isExecutaFinanciamentoAutorizadoraCtrl, but the
            // value that is logged and copied comes from
            // isExecutaConsultaFinanciamentoAutorizadora.
            if (entradaIntegracao.isExecutaFinanciamentoAutorizadoraCtrl()) {
                logger.info("Executa Financiamento Autorizadora: " + entradaIntegracao.isExecutaConsultaFinanciamentoAutorizadora());
                entrada.setExecutaFinanciamentoAutorizadora(entradaIntegracao.isExecutaConsultaFinanciamentoAutorizadora());
                this.timeoutCustomizado = true;
            }
        }

        return genericExecute(dados);
    }

    @Override
    protected int getTimeout1F() {
        int timeout1F = super.getTimeout1F();
        if (timeoutCustomizado) {
            return timeout1F + 15;
        }
        return timeout1F;
    }

    @Override
    protected String getCodigoTransacao(Process dados1F) {
        if (OperationEnum.OP_CREDITO_GENERICO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            // Only DIGITADO yields 24; any other card value, including null, yields 12.
            if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
                return "24";
            } else {
                return "12";
            }
        } else if (OperationEnum.OP_DEBITO_GENERICO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "10";
        } else if (OperationEnum.OP_OUTRAS_TRANSACOES.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "2R";
        } else if (OperationEnum.OP_DEB_VOUCHER.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "6A";
        } else if (OperationEnum.OP_CONSULTA_CDC_COM_PARC_AVISTA.getDescription().equals(Contexto.getContexto().getTipoOperacao())
                || OperationEnum.OP_CONSULTA_CDC_SEM_PARC_AVISTA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "5C";
        } else if (OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "2W";
        } else if (OperationEnum.OP_CREDIARIO_DE_DEBITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "GB";
        } else if (OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "4F";
        } else if (OperationEnum.OP_CREDIARIO_DE_CREDITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "1S";
        }

        // Reached for any operation type not listed above, including null, because every
        // comparison is written description-first.
        throw new IllegalStateException("Codigo transação não encontrada!");
    }
}
