/*
 * Factory whose loggers discard everything: every call, whatever the class, returns one shared
 * MinoniaLoggerNull created on first use.
 */
package br.com.minonia.logger;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.MinoniaLoggerFactory;

public class MinoniaLoggerFactoryNull implements MinoniaLoggerFactory {
	
	private static MinoniaLogger logger;

	@Override
	public MinoniaLogger getLogger(Class<?> clazz) {
		if(logger == null) {
			logger = new MinoniaLoggerNull();
		}
		return logger;
	}
}
