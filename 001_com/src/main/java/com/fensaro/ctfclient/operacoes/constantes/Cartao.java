/*
 * Pairs each card reading kind with a ModoEntrada value and a display text, both read through
 * plain getters. Most constants map to the ModoEntrada of the same name; the combined contactless
 * entry has no single ModoEntrada.
 */
package com.fensaro.ctfclient.operacoes.constantes;

import com.fensaro.ctfclient.info.constantes.ModoEntrada;

public enum Cartao {
    DIGITADO(ModoEntrada.DIGITADO, "Digitado"),
    MAGNETICO(ModoEntrada.MAGNETICO, "Magnético"),
    CHIP(ModoEntrada.CHIP, "Chip"),
    CONTACTLESS_EMV(ModoEntrada.CONTACTLESS_EMV, "Contactless EMV"),
    CONTACTLESS_TARJA(ModoEntrada.CONTACTLESS_TARJA, "Contacless simulando tarja"),
    /**
     * CONTACTLESS_BOTH is built with a null ModoEntrada, so getModoEntrada returns null for it.
     */
    CONTACTLESS_BOTH(null, "Contactless ambos"),
    NAO_ESPECIFICADO(ModoEntrada.NAO_ESPECIFICADO, "Não especificado");

    private ModoEntrada modoEntrada;
    private String descricao;

    private Cartao(ModoEntrada modoEntrada, String descricao) {
        this.modoEntrada = modoEntrada;
        this.descricao = descricao;
    }

    /**
     * May return null, for CONTACTLESS_BOTH; every other constant gives a non-null ModoEntrada.
     */
    public ModoEntrada getModoEntrada() {
        return modoEntrada;
    }

    public String getDescricao() {
        return descricao;
    }

}
