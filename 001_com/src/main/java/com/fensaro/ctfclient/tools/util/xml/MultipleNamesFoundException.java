/*
 * Config exception carrying a name and its parent's name, formatted as
 * MultipleNamesFoundException: name 'x' in 'y'.
 */
package com.fensaro.ctfclient.tools.util.xml;

public class MultipleNamesFoundException extends ConfigException {
	private static final long serialVersionUID = -3599962915158032392L;

	public MultipleNamesFoundException(String name, String parentName) {
		super("MultipleNamesFoundException: " +
				"name '" + name + "' in '" +
				parentName + "'.");
	}
}
