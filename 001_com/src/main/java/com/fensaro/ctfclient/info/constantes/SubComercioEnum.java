/*
 * Constants for sub-merchant fields, each pairing a size number with a text label. The label
 * matches the constant name except for ID_SUB_LOGISTA, whose label is "ID_SUBLOGISTA".
 */
package com.fensaro.ctfclient.info.constantes;

public enum SubComercioEnum {

	ID(15, "ID"),
	CNPJ(14, "CNPJ"),
	LOGRADOURO(2, "LOGRADOURO"),
	CIDADE(13, "CIDADE"),
	ESTADO(2, "ESTADO"),
	CEP(8, "CEP"),
	RAZAO_SOCIAL(2, "RAZAO_SOCIAL"),
	NOME_FANTASIA(2, "NOME_FANTASIA"),
	TELEFONE(11, "TELEFONE"),
	URL(3, "URL"),
	ID_TRANSACAO(3, "ID_TRANSACAO"),
	ID_PAGAMENTO(3, "ID_PAGAMENTO"),
	ID_SUB_LOGISTA(2, "ID_SUBLOGISTA");

	/**
	 * Fixed per constant by the constructor; several constants share a value, such as 2 and 3.
	 */
	private final int tamanho;
	private final String descricao;

	private SubComercioEnum(int tamanho, String descricao) {
		this.tamanho = tamanho;
		this.descricao = descricao;
	}

	public int getTamanho() {
		return tamanho;
	}

	public String getDescricao() {
		return descricao;
	}
}
