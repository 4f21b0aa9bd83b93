package com.minonia.atualizador.common.constant;

public class Regex {
	/**
	 * Exactly 12 ASCII letters or digits.
	 */
	public final static String TERMINAL = "[0-9a-zA-Z]{12}"; // Validacao do Numero do terminal
	/**
	 * Any number of letters or digits, so the empty string also matches.
	 */
	public final static String VERSION = "^(?:[0-9a-zA-Z])*$"; // Validacao do Numero da Versao
}
