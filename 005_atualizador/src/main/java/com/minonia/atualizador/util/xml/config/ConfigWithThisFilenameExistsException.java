package com.minonia.atualizador.util.xml.config;

/**
 * Signals that a Config is already registered under a filename. The message quotes that name after
 * the base prefix.
 */
public class ConfigWithThisFilenameExistsException extends ConfigException {
	
	private static final long serialVersionUID = -7867764905951010253L;

	public ConfigWithThisFilenameExistsException(String name) {
		super("ConfigWithThisFilenameExistsException: '" + name + "'");
	}
	
}
