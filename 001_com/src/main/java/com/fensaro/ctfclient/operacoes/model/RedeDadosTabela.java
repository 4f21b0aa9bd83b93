/*
 * Pairs a network id with a raw Set that starts as an empty HashSet; setDadosTabela swaps the
 * whole set, and the getter exposes it for direct changes.
 */
package com.fensaro.ctfclient.operacoes.model;

import java.util.HashSet;
import java.util.Set;

public class RedeDadosTabela {
    int idRede;
    Set dadosTabela = new HashSet();

    public Set getDadosTabela() {
        return dadosTabela;
    }

    public void setDadosTabela(Set dadosTabela) {
        this.dadosTabela = dadosTabela;
    }

    public int getIdRede() {
        return idRede;
    }

    public void setIdRede(int idRede) {
        this.idRede = idRede;
    }
}
