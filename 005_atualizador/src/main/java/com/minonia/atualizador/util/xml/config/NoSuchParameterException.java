package com.minonia.atualizador.util.xml.config;

/**
 * Signals that a lookup by name found no match. The message gives the name and the container
 * identity.
 */
public class NoSuchParameterException extends ConfigException {
	
	private static final long serialVersionUID = -6805769098126782125L;

	public NoSuchParameterException(String name, String parentName) {
		super("NoSuchParameterException: name '" + name + "' in '" + parentName + "'.");
	}
	
}
