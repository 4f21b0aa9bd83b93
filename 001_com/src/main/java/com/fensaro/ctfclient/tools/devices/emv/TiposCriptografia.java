package com.fensaro.ctfclient.tools.devices.emv;

/**
 * Key scheme codes 1 to 4: master plus working key or DUKPT, each with DES or 3DES.
 */
public interface TiposCriptografia {

    /**
     * Criptografia com chaves MASTER+WORKING KEY DES
     */
    int MKEY_WKEY_DES = 1;

    /**
     * Criptografia com chaves MASTER+WORKING KEY 3DES
     */
    int MKEY_WKEY_3DES = 2;

    /**
     * Criptografia com chaves DUKPT DES
     */
    int DUKPT_DES = 3;

    /**
     * Criptografia com chaves DUKPT 3DES
     */
    int DUKPT_3DES = 4;

}
