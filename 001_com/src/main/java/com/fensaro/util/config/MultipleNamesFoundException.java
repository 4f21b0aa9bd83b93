/*
 * Signals that a lookup found more than one child with the given name; the message names both the
 * duplicated name and its container.
 */
package com.fensaro.util.config;

public class MultipleNamesFoundException extends ConfigException
{
	private static final long serialVersionUID = 1L;

	public MultipleNamesFoundException( final String name, final String parentName )
	{
		super( new StringBuffer("MultipleNamesFoundException: name '").append(name).append("' in '").append(parentName).append("'.").toString() );
	}
}
