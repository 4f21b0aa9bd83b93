/*
 * Reports a badly structured configuration; both constructors put the class label before the
 * message, and the no-argument one supplies default text.
 */
package com.fensaro.ctfclient.tools.util.xml;

public class StructureConfigException extends ConfigException {

	private static final long serialVersionUID = -3157930360289799557L;

	public StructureConfigException() {
		super("StructureConfigException: invalid configuration file");
	}

	public StructureConfigException(String msg) {
		super("StructureConfigException: " + msg);
	}

}
