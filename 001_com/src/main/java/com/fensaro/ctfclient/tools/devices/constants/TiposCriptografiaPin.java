/*
 * Codes for the PIN encryption kind, where 0 means none.
 */
package com.fensaro.ctfclient.tools.devices.constants;

public interface TiposCriptografiaPin
{
    int CRIP_PIN_NENHUMA     = 0;
    int CRIP_PIN_DESNBS_TIPO1 = 1;
}
