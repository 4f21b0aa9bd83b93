package br.com.minonia.clientservices.services;

import br.com.minonia.clientservices.model.Checkout;

/**
 * Recebe cada pedido de pagamento do POS-Movel; a resposta vai pela propria sessionMessage.
 */
public interface PaymentRequestListener {

	void onPaymentRequest(SessionMessage sessionMessage, Checkout checkout);

}
