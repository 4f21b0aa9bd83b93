package com.minonia.atualizador.util.xml.config;

/**
 * Signals that a parsed config has no root element or the wrong one.
 */
public class StructureConfigException extends ConfigException {

	private static final long serialVersionUID = -3157930360289799557L;

	public StructureConfigException(String msg) {
		super("StructureConfigException: " + msg);
 	}
 
}
