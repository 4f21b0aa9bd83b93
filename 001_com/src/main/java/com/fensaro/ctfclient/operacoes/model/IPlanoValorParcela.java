/*
 * Contract holding an installment value and checking it against a transaction amount and down
 * payment.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;

public interface IPlanoValorParcela {
	
	public BigDecimal getValorParcela();
	
	public void setValorParcela( BigDecimal valorParcela );
	
	public boolean isValidaValorParcela( BigDecimal valorTransacao, BigDecimal entrada );
	
}
