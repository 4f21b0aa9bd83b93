/*
 * Adapts the MinoniaLogger contract to a Log4j 2 Logger obtained per class. Every method forwards
 * its arguments unchanged to the Log4j method of the same level, so level filtering, formatting
 * and output are all governed by the Log4j configuration.
 */
package br.com.minonia;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MinoniaLoggerLog4j implements MinoniaLogger {

    /**
     * Package-private, assigned only in the constructor and never reassigned; every logging call
     * in this class goes through it.
     */
    Logger logger;

    public MinoniaLoggerLog4j(Class<?> clazz) {
        // Log4j names the logger after the class's fully qualified name, which is what logger
        // entries in the Log4j configuration match against.
        logger = LogManager.getLogger(clazz);
    }

    @Override
    public void debug(Object s) {
        logger.debug(s);
    }

    @Override
    public void info(Object s) {
        logger.info(s);
    }

    @Override
    public void error(Object s) {
        logger.error(s);
    }

    @Override
    public void warn(Object s) {
        logger.warn(s);
    }

    @Override
    public void fatal(Object s) {
        logger.fatal(s);
    }

    @Override
    public void trace(Object s) {
        logger.trace(s);
    }

    @Override
    public void debug(Object s, Throwable t) {
        logger.debug(s, t);
    }

    @Override
    public void info(Object s, Throwable t) {
        logger.info(s, t);
    }

    @Override
    public void error(Object s, Throwable t) {
        logger.error(s, t);
    }

    @Override
    public void warn(Object s, Throwable t) {
        logger.warn(s, t);
    }

    @Override
    public void fatal(Object s, Throwable t) {
        logger.fatal(s, t);
    }

    @Override
    public void trace(Object s, Throwable t) {
       logger.trace(s, t);
    }

    @Override
    public void debug(String s, Object... params) {
        // Log4j substitutes params into the {} placeholders of s in order; by Log4j's
        // parameterized-message rules, a last Throwable argument left over after the placeholders
        // is logged as the exception.
        logger.debug(s, params);
    }

    @Override
    public void info(String s, Object... params) {
        logger.info(s, params);
    }

    @Override
    public void error(String s, Object... params) {
        logger.error(s, params);
    }

    @Override
    public void warn(String s, Object... params) {
        logger.warn(s, params);
    }

    @Override
    public void fatal(String s, Object... params) {
        logger.fatal(s, params);
    }

    @Override
    public void trace(String s, Object... params) {
        logger.trace(s, params);
    }

    @Override
    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

}
