/*
 * Declares string identifiers for kinds of devices, each an implicitly public static final
 * constant whose value is its own name without the TIPO_ prefix.
 */
package com.fensaro.ctfclient.integracao;

public interface IParser {
	
	/** Identificacao dos tipos de teclados. */
	String TIPO_TECLADO_PC = "TECLADO_PC";

	/**
	 * Display kinds follow, then card reader, pinpad, scanner and document reader kinds; all
	 * values are distinct.
	 */
	String TIPO_DISPLAY_CSI = "DISPLAY_CSI";

	String TIPO_DISPLAY_JAVAPOS = "DISPLAY_JAVAPOS";

	String TIPO_DISPLAY_CTFCLIENT = "DISPLAY_CTFCLIENT"; 

	String TIPO_LEITOR_CARTAO_BIB_COMPARTILHADA = "LEITOR_CARTAO_BIB_COMPARTILHADA";

	String TIPO_PINPAD_BIB_COMPARTILHADA = "PINPAD_BIB_COMPARTILHADA";

	String TIPO_SCANNER_JAVAPOS = "SCANNER_JAVAPOS";

	String TIPO_SCANNER_SERIAL = "SCANNER_SERIAL";
	/**
	 * For example, TIPO_LEITOR_DOCUMENTO_CHRONOS holds "LEITOR_DOCUMENTO_CHRONOS".
	 */
	String TIPO_LEITOR_DOCUMENTO_CHRONOS = "LEITOR_DOCUMENTO_CHRONOS";
	String TIPO_LEITOR_DOCUMENTO_LOGGER2 = "LEITOR_DOCUMENTO_LOGGER2";
	String TIPO_LEITOR_DOCUMENTO_TECPOINTTL840 = "LEITOR_DOCUMENTO_TECPOINTTL840";
	
}
