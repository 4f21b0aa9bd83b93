package com.fensaro.ctfclient.operacoes.model;

import com.fensaro.ctfclient.tools.devices.emv.TiposCriptografia;

/**
 * Cryptography settings handed to the pinpad: mode, master key index, working key and the Minonia
 * index flag.
 */
public class Criptografia implements TiposCriptografia{

    private int modoCriptografia;

    private int indMasterKey;

    private String workingKey;

    private boolean indiceMinonia = false;

    /**
     * Criptografia com indicação de índice Minonia
     *
     * @param modoCriptografia
     * @param indMasterKey
     * @param workingKey
     * @param indiceMinonia
     */
    public Criptografia(int modoCriptografia, int indMasterKey, String workingKey, boolean indiceMinonia){
        this.modoCriptografia = modoCriptografia;
        this.indMasterKey = indMasterKey;
        this.workingKey = workingKey;
        this.indiceMinonia = indiceMinonia;
    }

    /**
     * Modo Criptografia
     * @param modoCriptografia
     * @param indMasterKey
     * @param workingKeyCriptografada
     */
    public Criptografia(int modoCriptografia, int indMasterKey, String workingKeyCriptografada){
        // This form leaves indiceMinonia false. The key is stored in the same field as in the other
        // constructor, with no conversion.
        this.modoCriptografia = modoCriptografia;
        this.indMasterKey = indMasterKey;
        this.workingKey = workingKeyCriptografada;
    }

    public int getModoCriptografia() {
        return modoCriptografia;
    }

    public int getIndiceMasterKey() {
        return indMasterKey;
    }

    /**
     * Returns the key exactly as given to the constructor.
     */
    public String getWorkingKey() {
        return workingKey;
    }

    public boolean isIndiceMinonia() {
        return indiceMinonia;
    }

}
