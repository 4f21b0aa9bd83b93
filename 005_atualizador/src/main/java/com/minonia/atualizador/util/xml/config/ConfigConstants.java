/*
 * Element names that the config classes use to build the XML tree, check its root and filter
 * children by type.
 */
package com.minonia.atualizador.util.xml.config;

public interface ConfigConstants {
	// ------------------------------ Config XML constants ------------------------------//
    public static final String ROOT_ELEMENT         = "configuration_file";

    public static final String PARAMETER_ELEMENT    = "Parameter";
    public static final String PARAMETERSET_ELEMENT = "ParameterSet";
}
