/*
 * Two outcomes of host communication, CONN_OK with code 0 and CONN_FAIL with code 1, each with a
 * short description.
 */
package com.fensaro.ctfclient.apitef.model;

public enum ComunicacaoHost {
	
    CONN_OK(0, "ok"), CONN_FAIL(1,"falha");

    private final String descricao;
        
    private final int codigo;

    public int getCodigo() {
        return codigo;
    }
    
    public String getDescricao() {
        return descricao;
    }
    ComunicacaoHost(int codigo, String descricao) {
        this.descricao = descricao;
        this.codigo = codigo;
    }

}
