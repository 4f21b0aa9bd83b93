/*
 * Raised by Config when a filename is already cached, either on creating a blank file or on
 * renaming; the message quotes that filename.
 */
package com.fensaro.util.config;

public class ConfigWithThisFilenameExistsException extends ConfigException
{
	private static final long serialVersionUID = 1L;

	public ConfigWithThisFilenameExistsException( final String name )
	{
		super( new StringBuffer("ConfigWithThisFilenameExistsException: '").append(name).append("'").toString() );
	}
}
