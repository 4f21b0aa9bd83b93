package com.fensaro.ctfclient.operacoes.entrada;

import java.math.BigDecimal;

/**
 * Interface:
 * Define operacoes que lidam com Quilometragem.
 */
public interface IQuilometragem extends IDevices, ISaidaApiTef {

	/**
	 * BigDecimal keeps the mileage exact. Compare with compareTo, because equals also checks scale
	 * (1.0 is not equal to 1.00).
	 */
	BigDecimal getQuilometragem();

	void setQuilometragem(BigDecimal quilometragem);

}
