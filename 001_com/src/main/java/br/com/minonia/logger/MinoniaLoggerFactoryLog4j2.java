package br.com.minonia.logger;

import br.com.minonia.MinoniaLogger;
import br.com.minonia.MinoniaLoggerFactory;

public class MinoniaLoggerFactoryLog4j2 implements MinoniaLoggerFactory {
	
	private static MinoniaLogger logger;

	@Override
	public MinoniaLogger getLogger(Class<?> clazz) {
		if(logger == null) {
			logger = new MinoniaLoggerLog4j2(clazz);
		}
		return logger;
	}
}
