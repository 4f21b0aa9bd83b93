package com.fensaro.ctfclient.apitef.model;

/**
 * Implemented by types that expose one value of type T through getValue.
 */
public interface EnumWithValue<T> {

    T getValue();
    
}
