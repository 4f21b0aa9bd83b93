/*
 * Replaces the text of a Parameter found by set name and Parameter name. If the lookup yields
 * null, setContent throws, so the method returns false after an ERROR log. The change is not saved
 * to the file here.
 */
package com.minonia.atualizador.util.xml;

import com.minonia.atualizador.util.logger.LoggerManager;
import com.minonia.atualizador.util.logger.config.ILogger;

public class XmlUpdater {

	// ---------------------------- InstanceVariables ---------------------------//
	private static ILogger logger = LoggerManager.get(XmlUpdater.class.getName());
	
	// --------------------------------- Public ---------------------------------//
	public static boolean update(String name, String value, String newValue) {
		try {
			XmlReader.get(name, value).setContent(newValue);
		} catch(Exception e) {
			logger.log("ERROR", e.getMessage());
			return false;
		}
		return true;
	}
   
}
