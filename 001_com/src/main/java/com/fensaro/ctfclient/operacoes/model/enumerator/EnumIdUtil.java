/*
 * Maps text back to a constant of an EnumWithValue enum, and reads an enum's value while allowing
 * a null object.
 */
package com.fensaro.ctfclient.operacoes.model.enumerator;

import com.fensaro.ctfclient.apitef.model.EnumWithValue;

public class EnumIdUtil {

    public static <T extends Enum<T> & EnumWithValue<S>, S> T fromValue(Class<T> type, String valueStr) {
        T def = null;
        for (T t : type.getEnumConstants()) {
            if (t.hasValueDefault()) {
                def = t;
            }
            // Compares by toString, so "1" matches an Integer value 1. The first match is
            // returned. With no match, the last constant flagged as default is returned, or null
            // if none is flagged.
            if (t.getValue() != null && t.getValue().toString().equals(valueStr)) {
                return t;
            }
        }
        return def;
    }

    public static <S> S resolveValueOrNull (EnumWithValue<S> object) {
        return object != null ? object.getValue() : null;
    }


}
