/*
 * Adapts the ILogger interface to Log4j. An instance stores only a logger name, and every call
 * fetches the Log4j Logger of that name and forwards to it, so levels and appenders come from the
 * Log4j configuration.
 */
package com.minonia.atualizador.util.logger.config;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 
 * Classe que implementa a interface ILogger, criando loggings através do framework Log4j.
 *
 */
public class Log4JLogger implements ILogger<Logger> {

	private String path;

	public Log4JLogger(String path){
		this.path = path;
	}

	@Override
	public Logger getLogger(String path) {
		// Uses the given name, not the stored one; getInstance is what passes the stored name.
		return Logger.getLogger(path);
	}

	@Override
	public Logger getInstance() {
		return this.getLogger(path);
	}

	@Override
	public void error(String msg,Exception e){
		Logger.getLogger(path).error(msg,e);
	}

	@Override
	public void log(String level, String msg) {
		// Level.toLevel maps a name such as INFO to its level and unknown names to DEBUG.
		Logger.getLogger(path).log(Level.toLevel(level), msg);
	}

	@Override
	public void log(String level, Exception e) {
		Logger.getLogger(path).log(Level.toLevel(level), e);
	}

	@Override
	public void info(String msg) {
		Logger.getLogger(path).info(msg);
	}

	@Override
	public void error(String msg) {
		Logger.getLogger(path).error(msg);
	}

	@Override
	public void error(Exception e) {
		// The exception is passed as the message object, so Log4j logs its toString without a
		// stack trace.
		Logger.getLogger(path).error(e);
	}

	@Override
	public void error(String msg, Throwable t) {
		Logger.getLogger(path).error(msg, t);
	}

	@Override
	public void debug(String msg) {
		Logger.getLogger(path).debug(msg);
	}

	@Override
	public void log(String level, String msg, Exception e){
		Logger.getLogger(path).log(Level.toLevel(level), msg, e);
	}

	@Override
	public boolean isDebugEnabled() {
		return Logger.getLogger(path).isDebugEnabled(); 
	}

	@Override
	public void warn(String msg) {
		Logger.getLogger(path).warn(msg);
	}

	@Override
	public void fatal(String msg, Throwable t) {
		Logger.getLogger(path).fatal(msg, t);
	}

	@Override
	public void fatal(String msg) {
		Logger.getLogger(path).fatal(msg);
	}
}
