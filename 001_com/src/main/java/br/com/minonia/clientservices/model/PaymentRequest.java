package br.com.minonia.clientservices.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * O pagamento pendente enviado ao POS-Movel em resposta ao seu pedido. O id volta no resultado
 * como requestId.
 */
public class PaymentRequest implements Serializable {

	private String id;
	private int productCode;
	private BigDecimal amount;
	private String documentNumber;
	private Integer installments;

	public void setId(String id) {
		this.id = id;
	}

	public void setProductCode(int productCode) {
		this.productCode = productCode;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}

	public void setInstallments(Integer installments) {
		this.installments = installments;
	}

}
