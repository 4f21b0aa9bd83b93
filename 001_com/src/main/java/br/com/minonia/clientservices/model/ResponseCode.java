package br.com.minonia.clientservices.model;

/**
 * Valores do campo "code" das respostas enviadas ao broker (supostos: README, "Assumed codes").
 */
public enum ResponseCode {

	SUCCESS(0),
	CHECKOUT_NOT_FOUND(1),
	PAYMENT_NOT_FOUND(2),
	TIMESTAMP_ERROR(3);

	private Integer value;

	private ResponseCode(int value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}

}
