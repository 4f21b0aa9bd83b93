/*
 * Reads the terminal and version system properties and passes them to the update service, which
 * validates and applies them; any exception is logged and its stack trace printed instead of
 * escaping main.
 */
package com.minonia.atualizador;

import com.minonia.atualizador.service.ServicoDeAtualizacao;
import com.minonia.atualizador.util.logger.LoggerManager;
import com.minonia.atualizador.util.logger.config.ILogger;
import com.minonia.atualizador.util.string.StringUtil;

public class Main {
	private static ILogger logger = LoggerManager.get(Main.class.getCanonicalName());

	public static void main(String[] args) {
		try {
			String terminal = StringUtil.isEmpty(System.getProperty("terminal")) ? "" : System.getProperty("terminal");
			String version = StringUtil.isEmpty(System.getProperty("version")) ? "" : System.getProperty("version");

			new ServicoDeAtualizacao().manager(terminal, version);
		}catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
		}
		
	}

}
