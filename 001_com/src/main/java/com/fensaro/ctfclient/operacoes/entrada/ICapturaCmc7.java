package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaCmc7.class</p>
 * <p><b>Description: </b>Interface contendo informações para salvar o CMC7 da operação de pagamento de cheque.</p>
 */
public interface ICapturaCmc7 extends IDevices, IIntegracao
{

	/**
	 * Recupera o CMC7.
	 * 
	 * @return cmc7
	 */
	public String getCmc7();

	/**
	 * Atribui valor ao cmc7.
	 * 
	 * @param cmc7 o Cmc7 a ser armazenado
	 */
	public void setCmc7(String cmc7);

}
