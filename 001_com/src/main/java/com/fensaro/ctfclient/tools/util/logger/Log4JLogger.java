/*
 * Adapts a Log4j logger to ILogger, passing each call straight to the wrapped logger and
 * converting level names on every call.
 */
package com.fensaro.ctfclient.tools.util.logger;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * ILogger sobre um logger do Log4j, como os que CTFClientLogger fornece.
 */
public class Log4JLogger implements ILogger {

	private final Logger logger;

	public Log4JLogger(Logger logger) {
		this.logger = logger;
	}

	@Override
	public void error(String msg) {
		logger.error(msg);
	}

	@Override
	public void error(String msg, Exception e) {
		logger.error(msg, e);
	}

	@Override
	public void log(String level, String msg) {
		// Level.toLevel maps an unknown or null name to DEBUG, so "ERRO" logs at DEBUG instead of
		// failing.
		logger.log(Level.toLevel(level), msg);
	}

	@Override
	public void log(String level, String msg, Exception e) {
		logger.log(Level.toLevel(level), msg, e);
	}

	@Override
	public void info(String msg) {
		logger.info(msg);
	}

	@Override
	public void warn(String msg) {
		logger.warn(msg);
	}
}
