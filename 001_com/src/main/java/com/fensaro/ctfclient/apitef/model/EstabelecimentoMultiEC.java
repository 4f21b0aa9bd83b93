package com.fensaro.ctfclient.apitef.model;

import java.io.Serializable;

/**
 * Estabelecimento de um grupo Multi-EC: estabelecimento e loja do CTF, descrição e o identificador
 * com que a automação escolhe o estabelecimento. Gravado junto com a lista em
 * DadosEstabelecimentosMultiEC.
 */
public class EstabelecimentoMultiEC implements Serializable {

	private static final long serialVersionUID = 1L;

	private String estabelecimento;
	private String loja;
	private String descricao;
	private String identificadorEstabelecimento;

	public String getEstabelecimento() {
		return estabelecimento;
	}

	public void setEstabelecimento(String estabelecimento) {
		this.estabelecimento = estabelecimento;
	}

	public String getLoja() {
		return loja;
	}

	public void setLoja(String loja) {
		this.loja = loja;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getIdentificadorEstabelecimento() {
		return identificadorEstabelecimento;
	}

	public void setIdentificadorEstabelecimento(String identificadorEstabelecimento) {
		this.identificadorEstabelecimento = identificadorEstabelecimento;
	}
}
