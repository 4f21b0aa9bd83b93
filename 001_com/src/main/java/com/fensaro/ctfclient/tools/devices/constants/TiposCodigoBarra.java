/*
 * Barcode symbology codes numbered 1 through 8; no constant uses 0.
 */
package com.fensaro.ctfclient.tools.devices.constants;

public interface TiposCodigoBarra
{
    int UPCA        = 1;
    int UPCE        = 2;
    int EAN8        = 3;
    int EAN13       = 4;
    int INTERLEAVED2OF5 = 5;
    int CODE128     = 6;
    int CODABAR     = 7;
    int CODE39       =8;
}
