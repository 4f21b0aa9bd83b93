/*
 * Base checked exception for config errors. Its message reads ConfigException, then ": " and any
 * given detail.
 */
package com.fensaro.ctfclient.tools.util.xml;

public class ConfigException extends Exception {
	private static final long serialVersionUID = 5788423712058461798L;

	public ConfigException() {
		super("ConfigException");
	}

	public ConfigException(String msg) {
		super("ConfigException: " + msg);
	}

}
