/*
 * Holds fixed settings per tag, each a numeric limit paired with a line-break marker character;
 * the one constant uses 128 and a carriage return.
 */
package com.fensaro.ctfclient.tools.devices.emv;

public enum TagAbecs {
    SPE_DSPMSG (128, '\r'),
    ;

    private final Integer tamanhoMaximo;
    private final Character marcadorQuebraLinha;

    /**
     * The primitive char parameter is boxed into the Character field on assignment.
     */
    private TagAbecs(Integer tamanhoMaximo, char marcadorQuebraLinha) {
        this.tamanhoMaximo = tamanhoMaximo;
        this.marcadorQuebraLinha = marcadorQuebraLinha;
    }

    public Integer tamanhoMaximo() {
        return tamanhoMaximo;
    }

    public Character marcadorQuebraLinha() {
        return marcadorQuebraLinha;
    }
}
