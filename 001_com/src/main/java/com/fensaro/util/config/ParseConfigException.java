package com.fensaro.util.config;

import org.jdom.JDOMException;

/**
 * Essa exce&ccedil;&atilde;o &eacute; lan&ccedil;ada se o arquivo de configura&ccedil;&atilde;o n&atilde;o puder ser interpretado pelo parser SAX.
 */

public class ParseConfigException extends ConfigException
{
	private static final long serialVersionUID = 1L;

	public ParseConfigException( final JDOMException e )
	{
		// Only the parser's message is kept; the JDOMException is not chained as the cause.
		super(new StringBuffer("ParseConfigException: ").append(e.getMessage()).toString());
	}
}
