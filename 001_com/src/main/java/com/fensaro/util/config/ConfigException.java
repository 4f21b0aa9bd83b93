package com.fensaro.util.config;

/**
 * <b>UMA EXCEPTION JAVA SIMPLES.</b>
 * 
 * <BR><BR>Esta é uma subclasse de <code>java.lang.Exception</code> e a base
 * das exceções de configuração: se uma <code>MultipleNamesFoundException</code>
 * é lançada, ela também é uma <code>ConfigException</code>.
 */

public class ConfigException extends Exception
{
	private static final long serialVersionUID = 1L;
	public ConfigException()
	{
		super("ConfigException");
	}

	public ConfigException( final String msg )
	{
		// Subclasses pass their own prefixed text, so messages carry both prefixes, as in
		// "ConfigException: ParseConfigException: ...".
		super(new StringBuffer("ConfigException: ").append(msg).toString());
	}
}
