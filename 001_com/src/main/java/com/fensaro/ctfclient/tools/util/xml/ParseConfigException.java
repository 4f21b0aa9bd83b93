/*
 * Wraps a JDOM parsing failure as a configuration exception, putting the parser's message after
 * the class label.
 */
package com.fensaro.ctfclient.tools.util.xml;

import org.jdom.JDOMException;

public class ParseConfigException extends ConfigException {

	private static final long serialVersionUID = 6133649823936551184L;

	public ParseConfigException(JDOMException e) {
		super("ParseConfigException: " + e.getMessage());
	}

}
