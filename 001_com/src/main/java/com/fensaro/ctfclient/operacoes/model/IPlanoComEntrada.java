/*
 * Contract for plans with a down payment, holding the entry value and validating it, optionally
 * against a transaction total.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;

public interface IPlanoComEntrada {
	public BigDecimal getValorEntrada();
	
	public void setValorEntrada(BigDecimal valorEntrada);

	public boolean isValidaValorEntrada(BigDecimal valorEntrada);

	public boolean isValidaValorEntrada(BigDecimal valorEntrada, BigDecimal valorTransacao);
}
