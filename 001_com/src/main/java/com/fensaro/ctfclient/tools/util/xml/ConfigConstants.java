package com.fensaro.ctfclient.tools.util.xml;

/**
 * All constants defined here. The purpose of this interface
 * is to avoid having to type 'Config.' everywhere you need
 * to use a constant.
 */
public interface ConfigConstants {

	/**
	 * The name of the root element of a DOM representing a config file.
	 */
	public static final String ROOT_ELEMENT = "configuration_file";

	/**
	 * The name of Parameter elements.
	 */
	public static final String PARAMETER_ELEMENT = "Parameter";

	/**
	 * The name of ParameterSet elements.
	 */
	public static final String PARAMETERSET_ELEMENT = "ParameterSet";
}
