/*
 * Serializable pair of a description and a limit flag, both set at construction and changeable
 * through setters.
 */
package com.fensaro.ctfclient.operacoes;

import java.io.Serializable;

public class ParametroMacroOperacao implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean precisaLimite;

	private String descricao;

	public ParametroMacroOperacao(boolean add_precisaLimite, String add_descricao) {
		this.precisaLimite = add_precisaLimite;
		this.descricao = add_descricao;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public boolean getPrecisaLimite() {
		return precisaLimite;
	}

	public void setPrecisaLimite(boolean precisaLimite) {
		this.precisaLimite = precisaLimite;
	}

	/**
	 * Reads both fields and discards the results; it changes no state.
	 */
	public void touch() {
		getDescricao();
		getPrecisaLimite();
	}
}
