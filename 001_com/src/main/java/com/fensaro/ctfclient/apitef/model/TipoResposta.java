/*
 * Lists the three response sources, each tied to a one-character code string; getCodigoChar
 * returns that code's first character, so CARTAO yields '2'.
 */
package com.fensaro.ctfclient.apitef.model;

public enum TipoResposta {

    /**
     * Resposta CREDENCIADORA/HOST.
     */
    CREDENCIADORA_HOST("0"),

    /**
     *
     * Resposta CTF.
     */
    CTF("1"),

    /**
     *
     * Resposta CartÃ£o.
     */
    CARTAO("2");

    private final String codigo;

    private TipoResposta(String codigo) {
        this.codigo = codigo;
    }

    public String getCodigo() {
        return codigo;
    }

    public char getCodigoChar() {
        return this.codigo.charAt(0);
    }
}
