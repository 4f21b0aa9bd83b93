/*
 * Macro parameter that takes only a description and starts with precisaLimite set to false.
 */
package com.fensaro.ctfclient.operacoes;

public class ParametroMacroMoeda extends ParametroMacroOperacao {

	private static final long serialVersionUID = 1L;

	public ParametroMacroMoeda(String add_descricao) {
		super(false, add_descricao);
	}

}
