/*
 * Checked exception-like type for invalid data that hands its code, complement and details strings
 * unchanged to ExcecaoDadoInvalido.
 */
package com.fensaro.ctfclient.excecoes;

public class ExcecaoDadoPOSTefInvalido extends ExcecaoDadoInvalido {
	
	public ExcecaoDadoPOSTefInvalido(String codigo, String complemento, String detalhes) {
		super( codigo, complemento, detalhes);
	}
}
