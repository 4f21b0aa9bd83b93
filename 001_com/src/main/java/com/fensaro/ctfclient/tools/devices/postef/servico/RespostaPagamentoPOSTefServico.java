/*
 * Handles a payment result that arrived on the broker session. The handler methods are overridden
 * hooks of RespostaPagamentoPOSTefHandler, and this class supplies what each one reports or sends.
 * getMenssagemId reports the result's request id. handlerTimeStampError replies with a
 * timestamp-error status. handlerEventoPOSTef converts the PaymentResult into an EventoPOSTef,
 * hands it to the POSTef listener and replies OK on the same session.
 */
package com.fensaro.ctfclient.tools.devices.postef.servico;

import br.com.minonia.clientservices.model.PaymentResult;
import br.com.minonia.clientservices.model.ResultModel;

import com.fensaro.ctfclient.tools.devices.postef.EventoPOSTef;
import com.fensaro.ctfclient.tools.devices.postef.POSTef;
import com.fensaro.ctfclient.tools.devices.postef.POSTefListener;
import com.fensaro.ctfclient.tools.devices.postef.RespostaPagamentoPOSTefHandler;

public class RespostaPagamentoPOSTefServico extends RespostaPagamentoPOSTefHandler<ProvedorMensagemServico<PaymentResult>> {

    public RespostaPagamentoPOSTefServico(ProvedorMensagemServico<PaymentResult> gerenciadorMensagem, POSTef<?> posTefRemoto,
            POSTefListener posTefListener) {
        super(gerenciadorMensagem, posTefRemoto, posTefListener);
    }

    @Override
    protected String getMenssagemId() {
        // Stays null when the provider carries no payload, for example one built with the
        // two-argument constructor.
        String menssagemId = null;

        if (getProvedorMensagem().getPayload() != null) {
            menssagemId = getProvedorMensagem().getPayload().getRequestId();
        }

        return menssagemId;
    }

    @Override
    protected void handlerTimeStampError() {

        ResultModel statusResult = new ResultModel();
        statusResult.setTimestampError();
        getProvedorMensagem().enviar(statusResult);
    }

    @Override
    protected void handlerEventoPOSTef() {

        // The listener is notified before the OK reply is sent, so if onEvent throws, no OK goes
        // back on the session.
        EventoPOSTef eventoPOSTef = newEventoPOSTef(getProvedorMensagem().getPayload());
        getPosTefListener().onEvent(eventoPOSTef);

        ResultModel statusResult = new ResultModel();
        statusResult.setOK();
        getProvedorMensagem().enviar(statusResult);
    }

    /**
     * Copies PaymentResult onto the event field by field. The event is created with the tag
     * PER_POSTEF and the result's request id, the same id getMenssagemId reports.
     */
    private EventoPOSTef newEventoPOSTef(PaymentResult paymentResult) {

        EventoPOSTef eventoPOSTef = new EventoPOSTef("PER_POSTEF", paymentResult.getRequestId());
        eventoPOSTef.setCnpj(paymentResult.getCnpj());
        eventoPOSTef.setCodigoAprovacao(paymentResult.getApprovalCode());
        eventoPOSTef.setCodigoAutorizadora(paymentResult.getAuthorizerCode());
        eventoPOSTef.setCodigoErro(paymentResult.getErrorCode());
        eventoPOSTef.setCodigoInstFinanceira(paymentResult.getFinancialInstitutionCode());
        eventoPOSTef.setCodigoRespAutorizadora(paymentResult.getAuthorizerResponseCode());
        eventoPOSTef.setCodigoRetorno(paymentResult.getReturnCode());
        eventoPOSTef.setCodigoTransacao(paymentResult.getTransactionCode());
        eventoPOSTef.setCodigoTransacaoCTF(paymentResult.getTransactionCodeCtf());
        eventoPOSTef.setCodigoVan(paymentResult.getVanCode());
        eventoPOSTef.setCpf(paymentResult.getCpf());
        eventoPOSTef.setCupomCliente(paymentResult.getConsumerReceipt());
        eventoPOSTef.setCupomClienteReimpressao(paymentResult.getConsumerReceiptReprint());
        eventoPOSTef.setCupomEstabelecimento(paymentResult.getCompanyReceipt());
        eventoPOSTef.setCupomEstabelecimentoReimpressao(paymentResult.getCompanyReceiptReprint());
        eventoPOSTef.setCupomReduzido(paymentResult.getReducedReceipt());
        eventoPOSTef.setDataTransacao(paymentResult.getTransactionDate());
        eventoPOSTef.setDescricaoTransacao(paymentResult.getTransactionDescription());
        eventoPOSTef.setDisplay(paymentResult.getDisplay());
        eventoPOSTef.setDocumento(paymentResult.getDocumentNumber());
        eventoPOSTef.setDocumentoCliente(paymentResult.getConsumerDocumentNumber());

        // Only document type, integration model, NSU CTF, installments, remote pinpad, service tax
        // and amount are guarded. When one of them is null, the event keeps whatever value it
        // already holds. Every other field is copied even when null.
        if (paymentResult.getConsumerDocumentType() != null) {
            eventoPOSTef.setTipoDocumentoCliente(paymentResult.getConsumerDocumentType());
        }

        eventoPOSTef.setHoraTransacao(paymentResult.getTransactionTime());
        eventoPOSTef.setLogomarca(paymentResult.getLogo());
        eventoPOSTef.setMac(paymentResult.getMac());

        if (paymentResult.getIntegrationModel() != null) {
            eventoPOSTef.setModeloIntegracao(paymentResult.getIntegrationModel());
        }

        eventoPOSTef.setNomeAutorizadora(paymentResult.getAuthorizerName());
        eventoPOSTef.setNomeBandeira(paymentResult.getCardBrand());
        eventoPOSTef.setNomeInstFinanceira(paymentResult.getFinancialInstitutionName());
        eventoPOSTef.setNomeRedeAdquirente(paymentResult.getAcquiringNetworkName());
        eventoPOSTef.setNomeVan(paymentResult.getVanName());
        eventoPOSTef.setNsuAutorizadora(paymentResult.getAuthorizerNsu());

        if (paymentResult.getNsuCtf() != null) {
            eventoPOSTef.setNsuCTF(paymentResult.getNsuCtf());
        }

        if (paymentResult.getInstallments() != null) {
            eventoPOSTef.setNumeroParcelas(paymentResult.getInstallments());
        }
        if (paymentResult.getRemotePinpad() != null) {
            eventoPOSTef.setPinpadRemoto(paymentResult.getRemotePinpad());
        }

        if (paymentResult.getServiceTax() != null) {
            eventoPOSTef.setTaxaServico(paymentResult.getServiceTax());
        }

        eventoPOSTef.setTimeStampTransacao(paymentResult.getTransactionTimestamp());

        // The amount follows the same rule: a null amount leaves the event's transaction value
        // untouched rather than clearing it.
        if (paymentResult.getAmount() != null) {
            eventoPOSTef.setValorTransacao(paymentResult.getAmount());
        }

        return eventoPOSTef;
    }
}
