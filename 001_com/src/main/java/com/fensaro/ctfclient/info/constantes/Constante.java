/*
 * Holds a code and description pair as a persistable value, and builds its key from the code
 * alone. Equality and hashing use both fields, so two entries with the same code but different
 * descriptions are not equal even though they give equal keys.
 */
package com.fensaro.ctfclient.info.constantes;

import com.fensaro.ctfclient.info.tiposgerais.Chave;
import com.fensaro.ctfclient.info.tiposgerais.ChaveString;
import com.fensaro.ctfclient.info.tiposgerais.Persistente;

public class Constante implements Persistente {
    private static final long serialVersionUID = 1L;
    String codigo;
    String descricao;

    
    public Constante(Constante c) {
        this.codigo = c.getCodigo();
        this.descricao = c.getDescricao();
    }

    public Constante(String codigo, String descricao) {
        this.codigo = codigo;
        this.descricao = descricao;
    }

    public static void main(String[] args) {
    }

    public boolean equals(Object obj) {
        try {
            if (obj == null) {
                return false;
            }
            // Any argument that is not a Constante fails this cast and is reported as unequal
            // through the catch below.
            Constante c = (Constante) obj;
            return (c.getCodigo().equals(this.getCodigo()) && c.getDescricao().equals(this.getDescricao()));
        } catch (ClassCastException e) {
            return false;
        }
    }
    
    public Chave getChave() {
        return new ChaveString(codigo);
    }

    public String getChaveString() {
        return (this.getChave().toString());
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String desc) {
        this.descricao = desc;
    }
    public int hashCode() {
        // Adding both hashes keeps hashCode consistent with equals, which compares the same two
        // fields.
        return (this.getCodigo().hashCode() + this.getDescricao().hashCode());
    }

    public void touch() {
        this.getDescricao();
        this.getCodigo();
    }
}
