package com.fensaro.ctfclient.apitef.model;

/**
 * Serviço oferecido no Fuel Control (subcampo 0243 da saída): código de 2 caracteres e descrição.
 */
public class DadosServicosFuelControl {

	private final String codigo;
	private final String descricao;

	public DadosServicosFuelControl(String codigo, String descricao) {
		this.codigo = codigo;
		this.descricao = descricao;
	}

	public String getCodigo() {
		return codigo;
	}

	public String getDescricao() {
		return descricao;
	}
}
