package com.fensaro.util.config;

/**
 * Essa exce&ccedil;&atilde;o é lan&ccedil;ada se n&atilde;o h&aacute; um parâmetro com o nome esperado no container.
 * O primeiro argumento é o nome esperado do parâmetro, e o segundo identifica o container.
 */

public class NoSuchParameterException extends ConfigException
{
	private static final long serialVersionUID = 1L;

	public NoSuchParameterException( final String name, final String parentName )
	{
		// Example: name "port" in "file::conf.xml" gives "ConfigException:
		// NoSuchParameterException: name 'port' in 'file::conf.xml'."
		super( new StringBuffer("NoSuchParameterException: name '").append(name).append("' in '").append(parentName).append("'.").toString());
	}
}
