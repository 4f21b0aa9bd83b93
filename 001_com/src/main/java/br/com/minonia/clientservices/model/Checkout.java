package br.com.minonia.clientservices.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * O checkout (a venda) para o qual o POS-Movel pede o pagamento, como o broker o entrega.
 */
public class Checkout implements Serializable {

	private String id;

	@SerializedName("business_transaction_id")
	private String businessTransactionId;

	/**
	 * JSON recebido, como veio.
	 */
	private String jsonRawValue;

	public String getId() {
		return id;
	}

	public void setBusinessTransactionId(String businessTransactionId) {
		this.businessTransactionId = businessTransactionId;
	}

	public void setJsonRawValue(String jsonRawValue) {
		this.jsonRawValue = jsonRawValue;
	}

}
