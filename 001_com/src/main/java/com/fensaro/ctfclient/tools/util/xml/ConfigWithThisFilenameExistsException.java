/*
 * Reports a cached filename. Through the base class, the message reads ConfigException:
 * ConfigWithThisFilenameExistsException: 'name'.
 */
package com.fensaro.ctfclient.tools.util.xml;

public class ConfigWithThisFilenameExistsException extends ConfigException {
	private static final long serialVersionUID = -7867764905951010253L;

	public ConfigWithThisFilenameExistsException(String name) {
		super("ConfigWithThisFilenameExistsException: '" + name + "'");
	}
}
