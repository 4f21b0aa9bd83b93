package br.com.minonia.clientservices.services;

import br.com.minonia.clientservices.model.PaymentResult;

/**
 * Recebe cada resultado de pagamento do POS-Movel; a confirmacao vai pela propria sessionMessage.
 */
public interface PaymentResultListener {

	void onPaymentResult(SessionMessage sessionMessage, PaymentResult paymentResult);

}
