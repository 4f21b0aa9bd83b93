package com.fensaro.ctfclient.operacoes.entrada;

/**
 * <p><b>Title: </b>ICapturaCodigoPin.class</p>
 * <p><b>Description: </b>Captura o código pin.</p>
 */
public interface ICapturaCodigoPin extends IDevices, IIntegracao
{

	/**
	 * Atribui valor ao código pin.
	 * 
	 * @param codigoPin - código do pin.
	 */

	void setCodigoPin(String codigoPin);

	/**
	 * Recupera o valor do atributo codigoPin.
	 * 
	 * @return o String contido na variavel codigoPin.
	 */

	String getCodigoPin();

}
