/*
 * Converts a value of type T to text and back.
 */
package com.fensaro.ctfclient.apitef.model;

public interface Conversor<T> {

    String serialize(T valor);

    T deserialize(String texto);
    
}
