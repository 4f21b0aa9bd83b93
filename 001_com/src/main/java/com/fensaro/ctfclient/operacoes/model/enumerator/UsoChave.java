/*
 * Exposes each key-use option's numeric code through EnumWithValue, so EnumIdUtil.fromValue can
 * turn stored text back into a constant.
 */
package com.fensaro.ctfclient.operacoes.model.enumerator;

import com.fensaro.ctfclient.apitef.model.EnumWithValue;

/**
 * Enumerator para as opções de Usos de uma chave - principal ou contingencia.
 *
 */
public enum UsoChave implements EnumWithValue<Integer> {

    PRINCIPAL(0, "Principal"),
    CONTINGENCIA(1, "Contingência");

    private final int codigo;
    private final String nome;

    UsoChave(int codigo, String nome) {
        this.codigo = codigo;
        this.nome = nome;
    }

    public String nome() {
        return this.nome;
    }

    public int codigo() {
        return this.codigo;
    }

    @Override
    public Integer getValue() {
        // Returns the boxed code, so fromValue("1") yields CONTINGENCIA.
        return codigo();
    }

    @Override
    public boolean hasValueDefault() {
        // Because no constant is the default, an unmatched value such as "2" resolves to null.
        return false;
    }
}
