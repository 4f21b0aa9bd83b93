/*
 * Logging contract with trace, debug, info, warn, error and fatal levels, each accepting a plain
 * message, a message with a throwable, or a format string with parameters, plus a check for
 * whether debug output is on.
 */
package br.com.minonia;

public interface MinoniaLogger {

    void debug(Object message, Throwable t);

    void debug(Object message);

    void debug(String s, Object... params);

    void info(Object message, Throwable t);

    void info(Object message);

    void info(String s, Object... params);

    void error(Object message, Throwable t);

    void error(Object message);

    void error(String s, Object... params);

    void warn(Object message, Throwable t);

    void warn(Object message);

    void warn(String s, Object... params);

    void fatal(Object message, Throwable t);

    void fatal(Object message);

    void fatal(String s, Object... params);

    void trace(Object message);

    void trace(Object message, Throwable throwable);

    void trace(String s, Object... params);

    boolean isDebugEnabled();
}
