/*
 * Adds a down payment to the merchant-financed plan and checks it against the transaction amount,
 * from either the stored field or a passed value.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;

public class PlanoFinanciadoLojistaIATA extends PlanoFinanciadoLojista
        implements IPlanoComEntrada {

	private BigDecimal valorEntrada;

	public BigDecimal getValorEntrada() {
		return valorEntrada;
	}

	public void setValorEntrada(BigDecimal valorEntrada) {
		this.valorEntrada = valorEntrada;
	}

	/**
	 * Reads the stored down payment, so setValorEntrada must run first. Example: 100.00 against
	 * 100 gives false, and 99.99 gives true.
	 */
	public boolean isValidaValorEntrada(BigDecimal valorTransacao) {
		if (valorEntrada.compareTo(valorTransacao) == 0 || valorEntrada.compareTo(valorTransacao) == 1) {
			return false;
		}
		
		return true;
	}

	// Validação da entrada: não pode ser igual ou maior que o valor da transação
	public boolean isValidaValorEntrada(BigDecimal valorTransacao, BigDecimal valorEntrada) {
		if (valorEntrada.compareTo(valorTransacao) == 0 || valorEntrada.compareTo(valorTransacao) == 1) {
			return false;
		}
		
		return true;
	}
}
