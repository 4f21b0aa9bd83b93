package com.fensaro.ctfclient.operacoes.entrada;

import java.math.BigDecimal;

/**
 * Interface de entrada do valor a ser lido.
 * 
 
 *
 */
public interface ILeituraValor extends IDevices {

	/**
	 * Compare amounts with compareTo, since equals treats 1.0 and 1.00 as different.
	 */
	BigDecimal getValor();

	void setValor(BigDecimal valor);

}
