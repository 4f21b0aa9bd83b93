package com.fensaro.ctfclient.apitef.model;

import java.math.BigDecimal;

/**
 * Cartão pré-pago digital da lista devolvida pelo CTF (subcampo 0449): código EAN, descrição e
 * valor.
 */
public class CartaoPrepagoDigital {

	private String codigoEAN;
	private String descricao;
	private BigDecimal valor;

	public String getCodigoEAN() {
		return codigoEAN;
	}

	public void setCodigoEAN(String codigoEAN) {
		this.codigoEAN = codigoEAN;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
