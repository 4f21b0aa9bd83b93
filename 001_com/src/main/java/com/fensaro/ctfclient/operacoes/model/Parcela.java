package com.fensaro.ctfclient.operacoes.model;

import java.math.BigDecimal;

/**
 * Parcela de uma venda parcelada: o valor de uma parcela.
 */
public class Parcela {

	private BigDecimal valor;

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
