/*
 * Pairs a numeric code with a description text, built either empty and then filled through the
 * setters, or in one step through the two-argument constructor.
 */
package com.fensaro.ctfclient.operacoes.model;

public class PrazoAgendamento {

	private int codigo;
	private String descricao;

	/**
	 * Leaves codigo at 0 and descricao null until the setters are called.
	 */
	public PrazoAgendamento() {
		super();
	}

	public PrazoAgendamento(int codigo, String descricao) {
		super();
		this.codigo = codigo;
		this.descricao = descricao;
	}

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
}
