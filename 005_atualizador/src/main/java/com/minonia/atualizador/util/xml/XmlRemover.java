/*
 * Detaches a Parameter, found by set name and Parameter name, from the in-memory tree. If the
 * lookup returns null, the detach call throws, so the method returns false after an ERROR log.
 */
package com.minonia.atualizador.util.xml;

import com.minonia.atualizador.util.logger.LoggerManager;
import com.minonia.atualizador.util.logger.config.ILogger;

public class XmlRemover {

	// ---------------------------- InstanceVariables ---------------------------//
	private static ILogger logger = LoggerManager.get(XmlUpdater.class.getName());
	
	// --------------------------------- Public ---------------------------------//
	public static boolean remove(String name, String value) {
		try {
			XmlReader.get(name, value).detach();
		} catch(Exception e) {
			logger.log("ERROR", e.getMessage());
			return false;
		}
		return true;
	}
   
}
