package com.fensaro.util.config;

/**
 * Essa exce&ccedil;&atilde;o é lan&ccedil;ada se o documento de configura&ccedil;&atilde;o n&atilde;o tiver a estrutura esperada,
 * por exemplo sem elemento raiz ou com elemento raiz inv&aacute;lido.
 */

public class StructureConfigException extends ConfigException
{
	private static final long serialVersionUID = 1L;

	public StructureConfigException()
	{
		super("StructureConfigException: invalid configuration file");
	}

	/**
	 * Config uses this form for a missing root or a root not named "configuration_file".
	 */
	public StructureConfigException( final String msg )
	{
		super(new StringBuffer("StructureConfigException: ").append(msg).toString());
	}
}
