/*
 * Builds the reply to a POSTef payment query from the payment record and timestamp given to the
 * constructor, and sends it through the message provider's session. The two methods are overridden
 * hooks of ConsultaPagamentoPOSTefHandler. handler copies the record into a PaymentRequest and
 * sends it wrapped with an OK status. handlerError sends only a not-found status with no payload.
 */
package com.fensaro.ctfclient.tools.devices.postef.servico;

import br.com.minonia.clientservices.model.Checkout;
import br.com.minonia.clientservices.model.PaymentRequest;
import br.com.minonia.clientservices.model.ResultModel;
import br.com.minonia.clientservices.model.ResultPayloadModel;

import com.fensaro.ctfclient.tools.devices.postef.ConsultaPagamentoPOSTefHandler;
import com.fensaro.ctfclient.tools.devices.postef.model.RegistroPagamento;

public class ConsultaPagamentoPOSTefServico extends ConsultaPagamentoPOSTefHandler<ProvedorMensagemServico<Checkout>> {

    public ConsultaPagamentoPOSTefServico(ProvedorMensagemServico<Checkout> gerenciadorMensagem, RegistroPagamento registroPagamento, String timeStamp) {
        super(gerenciadorMensagem, registroPagamento, timeStamp);
    }

    /**
     *
     * Executa a consulta em POSTef do registro de pagamento.
     *
     */
    @Override
    protected void handler() {

        PaymentRequest paymentRequest = new PaymentRequest();

        // The request id is the timestamp passed in; POSTefServico supplies it from
        // getTimestampPagamento(), the same moment the pending payment record is read.
        paymentRequest.setId(getTimeStamp());
        paymentRequest.setProductCode(getRegistroPagamento().getOperacao());
        paymentRequest.setAmount(getRegistroPagamento().getValorTransacao());
        paymentRequest.setDocumentNumber(getRegistroPagamento().getDocumento());
        paymentRequest.setInstallments(getRegistroPagamento().getNumeroParcelas());

        // The payload wrapper carries the OK status and the request together, and the whole
        // wrapper is what goes over the session.
        ResultPayloadModel<PaymentRequest> statusResult = new ResultPayloadModel<>();
        statusResult.setOK();
        statusResult.setPayload(paymentRequest);

        getGerenciadorMensagem().enviar(statusResult);
    }

    /**
     *
     * Em caso de nao encontrar registro, retorna mensagem de pagamento nao encontrado.
     *
     */
    @Override
    protected void handlerError() {

        // A plain ResultModel holds only the status, unlike the payload wrapper sent by handler.
        ResultModel statusResult = new ResultModel();
        statusResult.setNotFoundPayment();
        getGerenciadorMensagem().enviar(statusResult);
    }
}
