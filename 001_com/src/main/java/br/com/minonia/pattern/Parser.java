package br.com.minonia.pattern;

import java.text.ParseException;

/**
 * Converts between a String buffer and an object of type T in both directions.
 */
public interface Parser<T> {

    /**
     * Formata uma String para um Objeto próprio.
     * @throws ParseException em termos gerais, o buffer passado não está na formatação correta.
     */
    T parse(String buffer) throws ParseException;

    /**
     * Formata o Objeto próprio para uma String.
     */
    String format(T objeto);
}
