/*
 * Finds Parameters inside the configCTFClient ParameterSet of the Config cached for the CTFClient
 * file. Each lookup goes through getConfiguracao and Config.getConfig, so the file is parsed once
 * and later calls reuse the same tree. Empty arguments throw. A missing entry, a duplicated entry
 * or a load failure is logged and gives null.
 */
package com.minonia.atualizador.util.xml;

import com.minonia.atualizador.common.constant.File;
import com.minonia.atualizador.util.logger.LoggerManager;
import com.minonia.atualizador.util.logger.config.ILogger;
import com.minonia.atualizador.util.string.StringUtil;
import com.minonia.atualizador.util.xml.config.Config;
import com.minonia.atualizador.util.xml.config.Parameter;
import com.minonia.atualizador.util.xml.config.ParameterSet;

public class XmlReader {

	// ---------------------------- InstanceVariables ---------------------------//
	private static ILogger logger = LoggerManager.get(XmlReader.class.getName());
	
	// --------------------------------- Public ---------------------------------//
	public static Parameter get(String name, String parent) throws Exception {
		Parameter parameter =  null;
		
		if(StringUtil.isEmpty(name))
			throw new Exception("Objeto do arquivo de configuracao nao informado: " + name);

		if(StringUtil.isEmpty(parent))
			throw new Exception("Atributo do arquivo de configuracao nao informado: " + parent);
		
		// Any failure here is caught and the method returns null. This covers a missing or
		// duplicated set or Parameter and a configuration that cannot be loaded.
		try {
			parameter = getConfiguracao().getParameterSet(name).getParameter(parent);
		} catch(Exception e) {
			logger.log("INFO", e.getMessage());
		}
		
		return parameter;
	}
	
	public static Parameter get(String parent) throws Exception {
		Parameter parameter =  null;
		
		if(StringUtil.isEmpty(parent))
			throw new Exception("Atributo do arquivo de configuracao nao informado: " + parent);
		
		try {
			// Searches only the direct Parameter children of configCTFClient, not Parameters
			// inside nested ParameterSets.
			parameter = getConfiguracao().getParameter(parent);
		} catch(Exception e) {
			logger.log("INFO", e.getMessage());
		}
		
		return parameter;
	}
	
	/**
	 * Unlike the get methods, this rethrows a load failure after logging it and printing the stack
	 * trace.
	 */
	public static ParameterSet getConfiguracao() throws Exception {
		try {
			Config config = Config.getConfig(File.CTFCLIENT_CONFIG_FILE);
			return config.getParameterSet("configCTFClient");
		} catch (Exception e) {
			logger.error("Arquivo de configuracao nao encontrado");
			e.printStackTrace();
			throw e;
		}
	}

}
