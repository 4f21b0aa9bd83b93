/*
 * Names a processing code and a display name for an operator. It is Serializable with a fixed
 * serialVersionUID, so saved forms stay compatible while the fields stay the same.
 */
package com.fensaro.ctfclient.apitef.model;

import java.io.Serializable;

/**
 * Representação de uma operadora
 *
 *
 */
public class Operadora implements Serializable {

    private static final long serialVersionUID = 1L;

    private String autorizadora;
    private String nome;


    /**
     * Leaves both fields null until the setters run.
     */
    public Operadora() {
    }

    /**
     * Construtor.
     *
     * @param codigo Código de processamento (autorizadora)
     * @param nome Nome da operadora
     */
    public Operadora(final String codigo, final String nome) {
        // The constructor parameter named codigo is stored in autorizadora, and getAutorizadora
        // returns it.
        this.autorizadora = codigo;
        this.nome = nome;
    }

    public String getAutorizadora() {
        return autorizadora;
    }

    public void setAutorizadora(final String codigo) {
        this.autorizadora = codigo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(final String nome) {
        this.nome = nome;
    }

}
