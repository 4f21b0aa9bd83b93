package com.fensaro.ctfclient.apitef.model;

import java.math.BigDecimal;

/**
 * Produto que pode ser trocado por pontos DOTZ: código, valor em reais e quantidade de pontos.
 */
public class ProdutoDotz {

	private final String codigo;
	private final BigDecimal valor;
	private final BigDecimal quantidadePontos;

	public ProdutoDotz(String codigo, BigDecimal valor, BigDecimal quantidadePontos) {
		this.codigo = codigo;
		this.valor = valor;
		this.quantidadePontos = quantidadePontos;
	}

	public String getCodigo() {
		return codigo;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public BigDecimal getQuantidadePontos() {
		return quantidadePontos;
	}
}
