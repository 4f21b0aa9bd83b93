package com.fensaro.ctfclient.info.constantes;

/**
 * Define os modos de entrada.
 */
public interface ConstantesModoEntrada {

    /**
     * Codes are not contiguous: 3 and 4 have no constant here.
     */
    int DIGITADO = 1;
    int MAGNETICO = 2;
    int CHIP = 5;
    int CONTACTLESS_TARJA = 6;
    int CONTACTLESS_EMV = 7;

}
