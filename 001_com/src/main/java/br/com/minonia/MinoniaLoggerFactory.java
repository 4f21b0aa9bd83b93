package br.com.minonia;

/**
 * Supplies an MinoniaLogger named after the given class.
 */
public interface MinoniaLoggerFactory {

    MinoniaLogger getLogger(Class<?> clazz);
}
