/*
 * Seven value kinds for SubCampo.tipo; ALFANUMERICO is that member's default.
 */
package com.fensaro.ctfclient.apitef.annotation;

public enum Tipo {
    ALFANUMERICO,
    BOOLEANO,
    INTEIRO,
    DATA,
    MONETARIO,
    OBJECT,
    ENUM;
}
