/*
 * Factory that builds a new Log4j-backed logger for each requested class.
 */
package br.com.minonia;

public class MinoniaLoggerFactoryLog4j implements MinoniaLoggerFactory{

    @Override
    public MinoniaLogger getLogger(Class<?> clazz) {
        return new MinoniaLoggerLog4j(clazz);
    }
}
