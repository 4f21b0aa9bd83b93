/*
 * Peripheral kinds as distinct single bits, so several can be OR-ed into one long mask, e.g.
 * TECLADO | PIN = 0x5.
 */
package com.fensaro.ctfclient.tools.devices.constants;

public interface TiposPerifericos
{
    long TECLADO                    = 0x1;
    long SCANNER                     = 0x2;
    long PIN                        = 0x4;
    long LEITOR_CARTAO              = 0x8;
    long LEITOR_DOCUMENTO           = 0x10;
    long LEITOR_CARTAO_QUALIDADE    = 0x20;
    long IMPRESSORA_CHEQUE          = 0x40;
    /**
     * No constant uses the bits 0x80 through 0x200.
     */
    long DISPLAY                    = 0x400;
}
