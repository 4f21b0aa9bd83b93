/*
 * Adapts a Log4j2 Logger to the MinoniaLogger interface. The constructor looks up the Log4j2
 * logger for the given class, and each method forwards its arguments unchanged to the Log4j2
 * method of the same level. Level filtering and output therefore follow the Log4j2 configuration.
 */
package br.com.minonia.logger;

import br.com.minonia.MinoniaLogger;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MinoniaLoggerLog4j2 implements MinoniaLogger {

	/**
	 * Package-private and assigned only in the constructor.
	 */
	Logger logger;

	public MinoniaLoggerLog4j2(Class<?> clazz) {
		this.logger = LogManager.getLogger(clazz);
	}

	@Override
	public void debug(Object s) {
		this.logger.debug(s);
	}

	@Override
	public void info(Object s) {
		this.logger.info(s);
	}

	@Override
	public void error(Object s) {
		this.logger.error(s);
	}

	@Override
	public void warn(Object s) {
		this.logger.warn(s);
	}

	@Override
	public void fatal(Object s) {
		this.logger.fatal(s);
	}
	
	@Override
	public void trace(Object s) {
		this.logger.trace(s);
	}

	@Override
	public void debug(Object s, Throwable t) {
		this.logger.debug(s, t);
	}

	@Override
	public void info(Object s, Throwable t) {
		this.logger.info(s, t);
	}
	
	@Override
	public void error(Object s, Throwable t) {
		this.logger.error(s, t);
	}

	@Override
	public void warn(Object s, Throwable t) {
		this.logger.warn(s, t);
	}

	@Override
	public void fatal(Object s, Throwable t) {
		this.logger.fatal(s, t);
	}
	
	@Override
	public void trace(Object s, Throwable t) {
		this.logger.trace(s, t);
	}

	/**
	 * Log4j2 fills the "{}" placeholders in s from params in order, and formats only when the
	 * level is enabled.
	 */
	@Override
	public void debug(String s, Object... params) {
		this.logger.debug(s, params);
	}

	@Override
	public void info(String s, Object... params) {
		this.logger.info(s, params);
	}

	@Override
	public void error(String s, Object... params) {
		this.logger.error(s, params);
	}

	@Override
	public void warn(String s, Object... params) {
		this.logger.warn(s, params);
	}

	@Override
	public void fatal(String s, Object... params) {
		this.logger.fatal(s, params);
	}

	@Override
	public void trace(String s, Object... params) {
		this.logger.trace(s, params);
	}

	/**
	 * Reports whether the wrapped logger's debug level is enabled, letting callers skip building
	 * costly messages.
	 */
	@Override
	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

}
