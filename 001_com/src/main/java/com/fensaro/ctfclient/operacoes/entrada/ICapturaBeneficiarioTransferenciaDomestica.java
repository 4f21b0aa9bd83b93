package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaBeneficiarioTransferenciaDomestica.class</p>
 * <p><b>Description: </b>Interface para a captura do beneficiário.</p>
 */
public interface ICapturaBeneficiarioTransferenciaDomestica extends IProcess, IDevices, ISaidaApiTef
{

	/**
	 * Atribui valor ao documento do beneficiário.
	 * 
	 * @param documentoBeneficiario - documentoBeneficiario
	 */
	void setDocumentoBeneficiario(String documentoBeneficiario);

	/**
	 * Recupera o valor do atributo documentoBeneficiario.
	 * 
	 * @return o String contido na variável documentoBeneficiario.
	 */
	String getDocumentoBeneficiario();
}
