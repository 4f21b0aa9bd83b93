/*
 * Hands out log4j loggers named after seven classes of the client, so other code can log under a
 * component's category without importing that component. Each getter asks log4j for the logger
 * keyed by the class's full name, so repeated calls return the same shared instance.
 */
package com.fensaro.ctfclient.tools.util.logger;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.integracao.IntegradorMain;
import com.fensaro.ctfclient.integracao.TerminalManager;
import com.fensaro.ctfclient.operacoes.ProcessManager;
import com.fensaro.ctfclient.servicos.CTFClient;
import com.fensaro.ctfclient.tools.devices.ControladorTranslator;
import com.fensaro.ctfclient.tools.devices.Periferico;

import org.apache.log4j.Logger;

public class CTFClientLogger {

	
	public static Logger getPeriferico(){
		return Logger.getLogger(Periferico.class);
	}

	public static Logger getCTFClient(){
		return Logger.getLogger(CTFClient.class);
	}
	public static Logger getProcessManager(){
		return Logger.getLogger(ProcessManager.class);
	}

	/**
	 * The configurator category is named after ControladorConfCTFClient, so configuring that
	 * class's logger also controls this one.
	 */
	public static Logger getConfigurator() {
		return Logger.getLogger(ControladorConfCTFClient.class);
	}

	public static Logger getIntegrador() {
		return Logger.getLogger(IntegradorMain.class);
	}
	
	public static Logger getTranslator() {
		return Logger.getLogger(ControladorTranslator.class);
	}
	public static Logger getTerminalManager() {
		return Logger.getLogger(TerminalManager.class);
	}


}
