/*
 * Display targets; the pix listener treats AUTOMACAO and null alike.
 */
package com.fensaro.ctfclient.tools.devices.constants;

public enum TipoDisplay {
    CLIENTE, AUTOMACAO
}
