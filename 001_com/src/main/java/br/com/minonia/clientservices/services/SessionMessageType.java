package br.com.minonia.clientservices.services;

/**
 * Tipos das mensagens que o broker entrega numa sessao; o nome e o valor do campo "type".
 */
public enum SessionMessageType {

	/**
	 * Consulta do cupom fiscal de um checkout.
	 */
	get_tax_receipt,

	/**
	 * Envio de um pagamento de um checkout.
	 */
	post_payment,

	/**
	 * O POS-Movel pede o pagamento pendente; o payload e o checkout.
	 */
	payment_request,

	/**
	 * O POS-Movel entrega o resultado do pagamento; o payload e o PaymentResult.
	 */
	payment_result;

}
