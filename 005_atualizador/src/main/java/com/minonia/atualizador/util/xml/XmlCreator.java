/*
 * Checks three strings, builds a new ParameterSet holding one new Parameter, and attaches that set
 * under the configCTFClient set that XmlReader loads. The change stays in the in-memory tree; this
 * code never calls save, so nothing is written to the file here.
 */
package com.minonia.atualizador.util.xml;

import com.minonia.atualizador.util.logger.LoggerManager;
import com.minonia.atualizador.util.logger.config.ILogger;
import com.minonia.atualizador.util.string.StringUtil;
import com.minonia.atualizador.util.xml.config.Parameter;
import com.minonia.atualizador.util.xml.config.ParameterSet;

public class XmlCreator {

	// ---------------------------- InstanceVariables ---------------------------//
	private static ILogger logger = LoggerManager.get(XmlCreator.class.getName());
	
	// --------------------------------- Public ---------------------------------//
	public static Parameter create(String name, String parent, String value) throws Exception {
		// Stays null only if building the ParameterSet or Parameter throws.
		Parameter param = null;
		if(StringUtil.isEmpty(name))
			throw new Exception("Objeto do arquivo de configuracao nao informado: " + name);

		if(StringUtil.isEmpty(parent))
			throw new Exception("Atributo do arquivo de configuracao nao informado: " + parent);

		if(StringUtil.isEmpty(value))
			throw new Exception("Atributo do arquivo de configuracao nao informado: " + value);
		
		// The Parameter is assigned before the configuration is loaded, so if loading or attaching
		// fails the caller still gets an unattached Parameter. The failure is only logged at INFO.
		try {
			ParameterSet parameterGroup = new ParameterSet(name);
			parameterGroup.attachParameter(param = new Parameter(parent, value));
			XmlReader.getConfiguracao().attachParameterSet(parameterGroup);
		} catch(Exception e) {
			logger.log("INFO", e.getMessage());
		}
		
		return param;
	}
   
}
