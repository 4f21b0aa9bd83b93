package com.minonia.atualizador.util.xml.config;

/**
 * Signals that a lookup by name found more than one match. The message gives the searched name and
 * the identity of the container.
 */
public class MultipleNamesFoundException extends ConfigException {

	private static final long serialVersionUID = -3599962915158032392L;

	public MultipleNamesFoundException(String name, String parentName) {
		super("MultipleNamesFoundException: name '" + name + "' in '" + parentName + "'.");
	}
	
}
