/*
 * Gson builds it from the "payload" of a payment_result message in MinoniaServicesClient, whose
 * LOWER_CASE_WITH_UNDERSCORES policy maps each field to a snake-case key, so requestId is read
 * from "request_id" and nsuCtf from "nsu_ctf". The same instance then goes to each
 * PaymentResultListener. There are only getters: the fields are set by reflection, and renaming a
 * field changes the key it is read from. Keys the class lacks are ignored, and fields with no key
 * keep their defaults.
 */
package br.com.minonia.clientservices.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Resultado de um pagamento feito no POS-Movel, como o broker o entrega. Os campos numericos
 * opcionais sao objetos: nulos quando o resultado nao os traz.
 */
public class PaymentResult implements Serializable {

	/**
	 * Read from "request_id"; null when the payload lacks it.
	 */
	private String requestId;
	private String cnpj;
	private String approvalCode;
	private String authorizerCode;
	private String errorCode;
	private String financialInstitutionCode;
	private String authorizerResponseCode;
	/**
	 * Primitive, so a missing or null "return_code" leaves 0, indistinguishable from a real zero;
	 * transactionCode below behaves the same.
	 */
	private int returnCode;
	private int transactionCode;
	private String transactionCodeCtf;
	private String vanCode;
	private String cpf;
	private String consumerReceipt;
	private String consumerReceiptReprint;
	private String companyReceipt;
	private String companyReceiptReprint;
	private String reducedReceipt;
	/**
	 * Date, time and timestamp fields stay as the broker's text; nothing here parses or checks
	 * their format.
	 */
	private String transactionDate;
	private String transactionDescription;
	private String display;
	private String documentNumber;
	private String consumerDocumentNumber;
	private Integer consumerDocumentType;
	private String transactionTime;
	private String logo;
	private String mac;
	private Integer integrationModel;
	private String authorizerName;
	private String cardBrand;
	private String financialInstitutionName;
	private String acquiringNetworkName;
	private String vanName;
	private String authorizerNsu;
	private Integer nsuCtf;
	private Integer installments;
	/**
	 * Null when absent; unboxing it into a boolean without a check throws NullPointerException.
	 */
	private Boolean remotePinpad;
	private Integer serviceTax;
	private String transactionTimestamp;
	/**
	 * Gson reads the JSON number straight into BigDecimal, so a value such as 10.50 keeps its two
	 * decimal places with no float rounding.
	 */
	private BigDecimal amount;

	public String getRequestId() {
		return requestId;
	}

	public String getCnpj() {
		return cnpj;
	}

	public String getApprovalCode() {
		return approvalCode;
	}

	public String getAuthorizerCode() {
		return authorizerCode;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getFinancialInstitutionCode() {
		return financialInstitutionCode;
	}

	public String getAuthorizerResponseCode() {
		return authorizerResponseCode;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public int getTransactionCode() {
		return transactionCode;
	}

	public String getTransactionCodeCtf() {
		return transactionCodeCtf;
	}

	public String getVanCode() {
		return vanCode;
	}

	public String getCpf() {
		return cpf;
	}

	public String getConsumerReceipt() {
		return consumerReceipt;
	}

	public String getConsumerReceiptReprint() {
		return consumerReceiptReprint;
	}

	public String getCompanyReceipt() {
		return companyReceipt;
	}

	public String getCompanyReceiptReprint() {
		return companyReceiptReprint;
	}

	public String getReducedReceipt() {
		return reducedReceipt;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public String getTransactionDescription() {
		return transactionDescription;
	}

	public String getDisplay() {
		return display;
	}

	public String getDocumentNumber() {
		return documentNumber;
	}

	public String getConsumerDocumentNumber() {
		return consumerDocumentNumber;
	}

	public Integer getConsumerDocumentType() {
		return consumerDocumentType;
	}

	public String getTransactionTime() {
		return transactionTime;
	}

	public String getLogo() {
		return logo;
	}

	public String getMac() {
		return mac;
	}

	public Integer getIntegrationModel() {
		return integrationModel;
	}

	public String getAuthorizerName() {
		return authorizerName;
	}

	public String getCardBrand() {
		return cardBrand;
	}

	public String getFinancialInstitutionName() {
		return financialInstitutionName;
	}

	public String getAcquiringNetworkName() {
		return acquiringNetworkName;
	}

	public String getVanName() {
		return vanName;
	}

	public String getAuthorizerNsu() {
		return authorizerNsu;
	}

	/**
	 * Integer, so unlike the int codes a missing "nsu_ctf" shows as null.
	 */
	public Integer getNsuCtf() {
		return nsuCtf;
	}

	public Integer getInstallments() {
		return installments;
	}

	public Boolean getRemotePinpad() {
		return remotePinpad;
	}

	public Integer getServiceTax() {
		return serviceTax;
	}

	public String getTransactionTimestamp() {
		return transactionTimestamp;
	}

	/**
	 * Null when the result carries no "amount"; callers doing arithmetic must check first.
	 */
	public BigDecimal getAmount() {
		return amount;
	}

}
