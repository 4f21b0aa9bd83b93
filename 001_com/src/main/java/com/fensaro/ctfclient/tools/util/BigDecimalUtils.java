/*
 * Static sign and ordering checks for BigDecimal, all built on compareTo so scale is ignored (2.0
 * and 2.00 compare equal); a null argument makes each check false except isMenorOuIgualAZero.
 */
package com.fensaro.ctfclient.tools.util;

import java.math.BigDecimal;

public class BigDecimalUtils {

    public static boolean isMaiorQueZero(BigDecimal valor) {
        if (valor != null && valor.compareTo(BigDecimal.ZERO) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isMenorQueZero(BigDecimal valor) {
        if (valor != null && valor.compareTo(BigDecimal.ZERO) < 0) {
            return true;
        }
        return false;
    }

    /**
     * A null value returns true here, so a missing amount counts as zero or less.
     */
    public static boolean isMenorOuIgualAZero(BigDecimal valor) {
        return valor == null || valor.compareTo(BigDecimal.ZERO) <= 0;
    }

    /**
     * Both arguments must be non-null; for 1.5 against 2, compareTo gives -1 and the result is
     * true.
     */
    public static boolean isMenorQue(BigDecimal valor, BigDecimal referencia) {
        return valor != null && referencia != null && valor.compareTo(referencia) < 0;
    }
    
    public static boolean isMaiorQue(BigDecimal valor, BigDecimal referencia) {
        return valor != null && referencia != null && valor.compareTo(referencia) > 0;
    }

}
