package com.minonia.atualizador.util.logger;

import com.minonia.atualizador.util.logger.config.ILogger;
import com.minonia.atualizador.util.logger.config.Log4JLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gerenciador de loggings.
 *
 */
public class LoggerManager {
	public static Map<String, ILogger> LOGS = new ConcurrentHashMap<String, ILogger>();

	/**
	 * Obtem um ILogger do mapa de loggings conforme o path ou criar um novo conforme o path.
	 * @param path caminho do logger
	 * @return instancia de um logger.
	 */
	public static ILogger get(String path){
		// Check and put are not atomic, so two threads may each create a logger. Each holds only
		// the path, so either instance behaves the same.
		ILogger logger = LoggerManager.LOGS.get(path);
		if(logger == null){
			LoggerManager.LOGS.put(path, new Log4JLogger(path));
			// Re-read so the caller gets the instance stored in the map.
			logger = LoggerManager.LOGS.get(path);
		}
		return logger;
	}
}
