package com.fensaro.ctfclient.apitef.model;

import java.math.BigDecimal;

/**
 * Produto da plataforma promocional: código EAN, quantidade, valor do produto (vindo da automação)
 * e valor do desconto (vindo do CTF).
 */
public class ProdutoPromocional {

	private String codigoEAN;
	private int quantidade;
	private BigDecimal valorProduto;
	private BigDecimal valorDesconto;

	public String getCodigoEAN() {
		return codigoEAN;
	}

	public void setCodigoEAN(String codigoEAN) {
		this.codigoEAN = codigoEAN;
	}

	public int getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(int quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getValorProduto() {
		return valorProduto;
	}

	public void setValorProduto(BigDecimal valorProduto) {
		this.valorProduto = valorProduto;
	}

	public BigDecimal getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(BigDecimal valorDesconto) {
		this.valorDesconto = valorDesconto;
	}
}
