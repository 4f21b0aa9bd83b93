/*
 * MinoniaLogger that drops every message and Throwable it receives, so code can log
 * unconditionally when logging is off. It keeps no state, so one instance can be shared.
 */
package br.com.minonia.logger;

import br.com.minonia.MinoniaLogger;

public class MinoniaLoggerNull implements MinoniaLogger {
	
	public MinoniaLoggerNull() {
	}

	/**
	 * Every logging method below has an empty body, so its arguments, null included, are ignored.
	 */
	@Override
	public void debug(Object s, Throwable t) {
	}

	@Override
	public void debug(Object s) {
	}

	@Override
	public void debug(String s, Object... params) {		
	}

	@Override
	public void info(Object s, Throwable t) {
	}

	@Override
	public void info(Object s) {
	}

	@Override
	public void info(String s, Object... params) {		
	}

	@Override
	public void error(Object s, Throwable t) {
	}

	@Override
	public void error(Object s) {
	}

	@Override
	public void error(String s, Object... params) {		
	}

	@Override
	public void warn(Object s, Throwable t) {
	}

	@Override
	public void warn(Object s) {
	}

	@Override
	public void warn(String s, Object... params) {		
	}

	@Override
	public void fatal(Object s, Throwable t) {
	}

	@Override
	public void fatal(Object s) {
	}

	@Override
	public void fatal(String s, Object... params) {
	}

	@Override
	public void trace(Object s, Throwable t) {
	}

	@Override
	public void trace(Object s) {
	}

	@Override
	public void trace(String s, Object... params) {
	}

	/**
	 * Always false, so callers that guard expensive debug output with this check skip building it.
	 */
	@Override
	public boolean isDebugEnabled() {
		return false;
	}

}
