/*
 * Indices that choose the customer display (0) or the operator display (1).
 */
package com.fensaro.ctfclient.info.constantes;

public interface ConstantesControladorPeriferico {
    public static final int DISPLAY_CLIENTE = 0;
    public static final int DISPLAY_OPERADOR = 1;
}
