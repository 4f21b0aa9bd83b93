package com.fensaro.ctfclient.apitef.model;

/**
 * Implemented by types that expose one value of type T through getValue.
 */
public interface EnumWithValue<T> {

    T getValue();

    /**
     * True for the constant EnumIdUtil.fromValue falls back to when no value matches.
     */
    default boolean hasValueDefault() {
        return false;
    }
}
