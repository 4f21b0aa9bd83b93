/*
 * Gives each requested class a new Log4j2-backed MinoniaLogger on every call.
 */
package br.com.minonia.logger;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.MinoniaLoggerFactory;

public class MinoniaLoggerFactoryLog4j2 implements MinoniaLoggerFactory {
	
	@Override
	public MinoniaLogger getLogger(Class<?> clazz) {
		return new MinoniaLoggerLog4j2(clazz);
	}
}
