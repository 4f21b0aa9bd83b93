package com.minonia.atualizador.common.constant;

/**
 * Esta classe serve para colocar as constantes pra ser usada no sistema
 * tipicas para configuracao;
 *
 */
public class Configuracao {
	/**
	 * Environment variable that locates the client install directory.
	 */
	public static final String CTFCLIENT_HOME_ENVIRONMENT_VARIABLE = "CTFCLIENT_HOME";
}
