/*
 * Maps each command to a message column count and maximum characters; GCX takes its maximum from
 * TagAbecs.SPE_DSPMSG.
 */
package com.fensaro.ctfclient.tools.devices.emv;

public enum ComandoAbecs {
    RMC(16, 32),
    DEX(null, 160),
    DSP(16, 32),
    GCX(null, TagAbecs.SPE_DSPMSG.tamanhoMaximo()),
    ;

    ComandoAbecs (Integer numColunasMsg, Integer numMaxCaracteres) {
        this.numColunasMsg = numColunasMsg;
        this.numMaxCaracteres = numMaxCaracteres;
    }

    private final Integer numColunasMsg;
    private final Integer numMaxCaracteres;

    /**
     * Null for DEX and GCX, so callers must handle a missing value.
     */
    public Integer numColunasMsg() {
        return numColunasMsg;
    }

    public Integer maxCaracteres() {
        return numMaxCaracteres;
    }
}
