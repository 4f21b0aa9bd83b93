package com.minonia.atualizador.util.xml.config;

import org.jdom.JDOMException;

/**
 * Wraps a JDOM parse failure while reading a config file and keeps only its message.
 */
public class ParseConfigException extends ConfigException {
	
	private static final long serialVersionUID = 6133649823936551184L;

	public ParseConfigException(JDOMException e) {
		super("ParseConfigException: " + e.getMessage());
	}
	
}
