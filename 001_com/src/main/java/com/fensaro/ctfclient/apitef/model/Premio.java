package com.fensaro.ctfclient.apitef.model;

/**
 * Prêmio disponível para resgate, como vem na lista de prêmios do CTF: código, descrição e a
 * quantidade que pode ser resgatada.
 */
public class Premio {

	private String codigo;
	private String descricao;
	private int quantidade;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public int getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(int quantidade) {
		this.quantidade = quantidade;
	}
}
