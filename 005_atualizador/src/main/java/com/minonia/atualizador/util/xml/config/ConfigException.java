package com.minonia.atualizador.util.xml.config;

/**
 * Base checked exception of the config package. Every message it builds starts with
 * "ConfigException".
 */
public class ConfigException extends Exception {

	private static final long serialVersionUID = 5788423712058461798L;

	public ConfigException() {
		super("ConfigException");
	}

   public ConfigException(String msg) {
        super("ConfigException: " + msg);
   }
}
