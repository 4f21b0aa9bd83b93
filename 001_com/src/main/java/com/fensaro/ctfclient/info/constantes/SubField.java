package com.fensaro.ctfclient.info.constantes;

/**
 * Subcampos do APITEF que trazem as tabelas do pinpad na carga de tabelas (os mesmos codigos das
 * anotacoes SubCampo de SaidaApiTefC).
 */
public enum SubField {

	TAB1_PIN("0050"),
	TAB2_PIN("0051"),
	TAB3_PIN("0052"),
	TAB1_PIN_SEGUNDA_LEITURA("0055");

	private final String code;

	private SubField(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
