/*
 * Maps the cancellation read mode flagged in the query result to the next step: CARD,
 * NOT_REQUIRED, TELEPHONE, CPF, QRCODE or QUALIDADE. The flags are tested in a fixed order, the
 * first one set wins, and an IllegalArgumentException is thrown when none is set. For card reads
 * with transaction code 12 or 10, it also resolves the terminal and stores that application type's
 * AID list in the shared Contexto. The no-card, telephone, CPF and QR code modes mark the context
 * as a cardless transaction.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.CardApplicationTypeEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.config.ConfCTFClient;
import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorAIDsGetCard;
import com.fensaro.ctfclient.operacoes.model.controller.ControladorMultiEC;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;
import com.fensaro.ctfclient.servicos.IdentTerminal;
import com.fensaro.ctfclient.servicos.OrigemTransacaoEnum;

import java.util.Objects;

/**
 * Verifica se a leitura do cartão no cancelamento ocorrera com cartão ou não
 *
 */
public class MicVerificaLeituraCartaoCancelamento {
    public static final String CARD = "CARD";
    public static final String TELEPHONE = "TELEPHONE";
    public static final String CPF = "CPF";
    public static final String QUALIDADE = "QUALIDADE";
    public static final String QR_CODE = "QRCODE";
    public static final String NOT_REQUIRED = "NOT_REQUIRED";
    public static final String OPERATION_NOT_ALLOWED = "OPERATION_NOT_ALLOWED";

    /**
     * Verifica se a leitura do cartão no cancelamento ocorrera com cartão ou não
     */
    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
        SaidaApiTefC saida1G = Contexto.getContexto().getSaidaConsulta();

        if (saida1G.isCancelamentoLeituraCartao()) {
            if (saida1G.getCodigoTransacao() != null) {
                String codigoTransacaoCancelamento = saida1G.getCodigoTransacao();

                // Only cancellations with code 12 or 10 load an AID list. Any other code still
                // returns CARD without touching the list.
                if (codigoTransacaoCancelamento != null && (codigoTransacaoCancelamento.equals("12") || codigoTransacaoCancelamento.equals("10"))) {
                    boolean isMultiTerminal = false;
                    boolean isDelivery;

                    EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
                    EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();

                    // Without integration input, delivery is read from the API input and
                    // multi-terminal stays false.
                    if (entradaIntegracao != null) {
                        isMultiTerminal = entradaIntegracao.isMultiTerminal();
                        isDelivery = entradaIntegracao.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE;
                    } else {
                        isDelivery = entradaApiTefC.getOrigemTransacao() == OrigemTransacaoEnum.TELEFONE;
                    }

                    ConfCTFClient config = Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig();
                    boolean isMultiEC = config.isMultiEC();
                    IdentTerminal identTerminal;
                    // Here multi-EC takes priority over the input terminal. It uses the common
                    // terminal of the configured multi-EC group.
                    if (isMultiEC) {
                        identTerminal = ControladorMultiEC.criarTerminalComumMultiEC(config.getCodigoGrupoMultiEC());
                    } else if (entradaIntegracao != null && (isMultiTerminal || isDelivery)) {
                        identTerminal = entradaIntegracao.getIdentTerminal();
                    } else {
                        identTerminal = new IdentTerminal(config.getEstabelecimento(), config.getLoja(), config.getTerminal());
                    }

                    String tipoAplicacao;

                    // Example: code 12 selects the CREDIT application type, and code 10 selects
                    // DEBIT_OR_VOUCHER.
                    if (codigoTransacaoCancelamento.equals("12")) {
                        tipoAplicacao = CardApplicationTypeEnum.CREDIT.getCode();
                    } else {
                        tipoAplicacao = CardApplicationTypeEnum.DEBIT_OR_VOUCHER.getCode();
                    }
                    ControladorAIDsGetCard controladorAIDsGetCard = ControladorAIDsGetCard.getInstance(identTerminal);

                    // When the controller has no AID map, the context's AID list is left as it
                    // was.
                    if (controladorAIDsGetCard.getMapAid() != null) {
                        Contexto.getContexto().setListAID(controladorAIDsGetCard.getMapAid().get(tipoAplicacao));
                    }
                }
            }
            return CARD;
        } else if (saida1G.isCancelamentoSemCartao()) {
            // Only the no-card mode also sets error code -1 in the context.
            Contexto.getContexto().setErrorCode(-1);
            Contexto.getContexto().setTransacaoSemCartao(true);
            return NOT_REQUIRED;
        } else if (saida1G.isCancelamentoLeituraTelefone()) {
            Contexto.getContexto().setTransacaoSemCartao(true);
            return TELEPHONE;
        } else if (saida1G.isCancelamentoLeituraCpf()) {
            Contexto.getContexto().setTransacaoSemCartao(true);
            return CPF;
        } else if (saida1G.isCancelamentoLeituraQrCode()) {
            Contexto.getContexto().setTransacaoSemCartao(true);
            return QR_CODE;
        } else if (saida1G.isCancelamentoQualidade()) {
            ContextoCTFClient context = Contexto.getContexto();
            context.setCardQualidade(Boolean.TRUE);
            return QUALIDADE;
        } else {
            throw new IllegalArgumentException("Flag de tipo de leitura de dado no cancelamento inválido");
        }
    }
}
