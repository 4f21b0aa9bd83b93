package com.minonia.atualizador.common.constant;

/**
 * Esta classe serve para colocar as constantes pra ser usada no sistema
 * tipicas para reconhecimento de arquivos;
 *
 */
public class File {
	public static final String FILE_CONFIG = "configCTFClient.xml";
	public static final String CTFCLIENT_INFO_FILE = "ctfclient_info.ini";
	public static final String CTFCLIENT_VERSION_FILE = "VERSION.G7T";
	/**
	 * Resolved once at class load; with CTFCLIENT_HOME unset it starts with "null/". Code
	 * importing this class must write java.io.File in full.
	 */
	public static final String CTFCLIENT_CONFIG_FILE = System.getenv("CTFCLIENT_HOME") + "/bin/" + File.FILE_CONFIG;
}
