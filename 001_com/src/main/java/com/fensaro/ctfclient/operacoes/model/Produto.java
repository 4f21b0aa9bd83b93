/*
 * Product record of code, description, keyFluxo and codigoBandeira; the constructor takes all
 * four, and each setter replaces a value without checks.
 */
package com.fensaro.ctfclient.operacoes.model;

public class Produto {

	private int codigo;
	private String descricao;
	private int keyFluxo;
	private int codigoBandeira;
	
	/**
	 * Stores the arguments as given; a null description is kept and later returned by
	 * getDescricao.
	 */
	public Produto(int codigo, String descricao, int keyFluxo, int codigoBandeira) {
		this.codigo = codigo;
		this.descricao = descricao;
		this.keyFluxo = keyFluxo;
		this.codigoBandeira = codigoBandeira;
	}

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public int getKeyFluxo() {
		return keyFluxo;
	}

	public void setKeyFluxo(int keyFluxo) {
		this.keyFluxo = keyFluxo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public int getCodigoBandeira() {
		return codigoBandeira;
	}

	public void setCodigoBandeira(int codigoBandeira) {
		this.codigoBandeira = codigoBandeira;
	}
}
