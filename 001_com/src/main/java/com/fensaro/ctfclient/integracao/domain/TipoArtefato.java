/*
 * Kinds of artifact a component can be, each carrying a readable description.
 */
package com.fensaro.ctfclient.integracao.domain;

public enum TipoArtefato {

	BIBLIOTECA("biblioteca"),
	EXECUTAVEL("executavel"),
	JAR("arquivo JAR");

	private final String descricao;

	TipoArtefato(final String descricao) {

		this.descricao = descricao;
	}

	public String getDescricao() {
		return descricao;
	}
}
