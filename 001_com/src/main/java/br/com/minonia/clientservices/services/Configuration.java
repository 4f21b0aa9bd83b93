package br.com.minonia.clientservices.services;

/**
 * What MinoniaServicesClient needs to know: the broker address and credentials, and the codes that
 * identify this point of sale to it.
 */
public interface Configuration {

	String getCompanyCode();

	String getStoreCode();

	String getStoreCnpj();

	/**
	 * Codigo do POS-Movel associado a este PDV; null quando nao ha POS-Movel.
	 */
	String getMobilePosCode();

	/**
	 * Codigo do PDV para o broker (codigoPdv).
	 */
	String getExternalCode();

	/**
	 * URL base do broker, por exemplo http://host:porta
	 */
	String getHost();

	String getUser();

	String getPassword();

}
