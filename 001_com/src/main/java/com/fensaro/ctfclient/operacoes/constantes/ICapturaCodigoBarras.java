/*
 * Integer codes for barcode capture: 1 keyboard, 3 scanner.
 */
package com.fensaro.ctfclient.operacoes.constantes;

public interface ICapturaCodigoBarras {

    int CAPTURA_TECLADO = 1;
    int CAPTURA_SCANNER = 3;

}
