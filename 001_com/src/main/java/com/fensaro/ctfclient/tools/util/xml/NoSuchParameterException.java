/*
 * Config exception whose message reads NoSuchParameterException: name 'x' in 'y', after the base
 * ConfigException prefix.
 */
package com.fensaro.ctfclient.tools.util.xml;

public class NoSuchParameterException extends ConfigException {
	private static final long serialVersionUID = -6805769098126782125L;

	public NoSuchParameterException(String name, String parentName) {
		super("NoSuchParameterException: " +
				"name '" + name + "' in '" +
				parentName + "'.");
	}
}
