package com.fensaro.ctfclient.apitef.model;

import java.math.BigDecimal;

/**
 * Produto de vale gás de uma operadora: código (7 dígitos no CTF), descrição e preço.
 */
public class ProdutoValeGas {

	private int codigo;
	private String descricao;
	private BigDecimal valor;

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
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
