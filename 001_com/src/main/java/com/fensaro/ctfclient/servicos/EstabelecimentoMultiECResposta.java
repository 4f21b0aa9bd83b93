/*
 * Serializable bean for one Multi-EC merchant entry returned to the automation; each of its four
 * text fields is set on its own, and none is required or checked.
 */
package com.fensaro.ctfclient.servicos;

import java.io.Serializable;

/**
 * Um estabelecimento comercial da lista Multi-EC devolvida à automação.
 */
public class EstabelecimentoMultiECResposta implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Establishment and store can only be written here because no getter returns them, while
	 * description and identifier can be read back.
	 */
	private String estabelecimento;
	private String loja;
	private String descricao;
	private String identificadorEstabelecimento;

	public void setEstabelecimento(String estabelecimento) {
		this.estabelecimento = estabelecimento;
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
