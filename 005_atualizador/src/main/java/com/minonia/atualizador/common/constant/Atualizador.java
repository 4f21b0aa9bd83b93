package com.minonia.atualizador.common.constant;

/**
 * Esta classe serve para colocar as constantes a serem usada no atualizador
 * automatico;
 *
 */
public class Atualizador {
	/**
	 * Resolved once at class load; with CTFCLIENT_HOME unset the path starts with "null/".
	 */
	public static final String PATH_CTFCLIENT_INFO_FILE = System.getenv("CTFCLIENT_HOME") + "/"
			+ File.CTFCLIENT_INFO_FILE;
	public static final String PATH_CTFCLIENT_VERSION_FILE = System.getenv("CTFCLIENT_HOME") + "/"
			+ File.CTFCLIENT_VERSION_FILE;
}
