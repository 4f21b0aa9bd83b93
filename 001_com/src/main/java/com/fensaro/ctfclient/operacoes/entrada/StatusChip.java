/*
 * Maps three chip fallback statuses to the integer codes 0, 1 and 2, exposed through getId and the
 * EnumWithValue getValue.
 */
package com.fensaro.ctfclient.operacoes.entrada;

import com.fensaro.ctfclient.apitef.model.EnumWithValue;

public enum StatusChip implements EnumWithValue<Integer> {
    
    SEM_FALLBACK(0),
    FALLBACK_TARJA(1),
    FALLBACK_TARJA_CREDENCIADORA(2)
    ;
    
    private final Integer id;

    StatusChip(Integer id) {
        this.id = id;
    }
    
    public Integer getId() {
        return id;
    }

    /**
     * Returns the same code as getId, so both accessors always agree.
     */
    @Override
    public Integer getValue() {
        return id;
    }

    @Override
    public boolean hasValueDefault() {
        return false;
    }
    
}
