package com.fensaro.ctfclient.operacoes.entrada;

import java.math.BigDecimal;

/**
 * Interface de entrada para a sia de ILitrosAbastecidos.
 * 
 
 *
 */
public interface ILitrosAbastecidos extends IDevices, ISaidaApiTef {

	/**
	 * Compare with compareTo, since BigDecimal equals treats 1.0 and 1.00 as different.
	 */
	BigDecimal getLitrosAbastecidos();

	void setLitrosAbastecidos(BigDecimal litrosAbastecidos);

}
