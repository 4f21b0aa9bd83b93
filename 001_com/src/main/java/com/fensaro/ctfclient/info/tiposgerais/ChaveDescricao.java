package com.fensaro.ctfclient.info.tiposgerais;

import java.io.Serializable;

/**
 * Classe que agrega chave e descricao.
 * <p>
 * Esta classe e imutavel e portanto nao possui metodos set
 * para a chave e descricao.
 *
 */
public class ChaveDescricao implements Serializable 
{
    /**
     * Chave de serializacao
     */
    static final long serialVersionUID = -116598932210140508L;

    /**
     * A chave
     */
    private Chave chave;

    /**
     * A descricao da chave
     */
    private String descricao;

    /**
     * @param chave -
     * @param desc -
     */
    public ChaveDescricao(final Chave chave, final String desc) {
        // Stores the references as given, with no copy, so a Chave that can change (such as
        // ChaveString through setValor) can still change this pair after it is built.
        this.chave = chave;
        this.descricao = desc;
    }

    /**
     * Retorna a chave.
     *
     * @return Chave
     */
    public Chave getChave() {
        return chave;
    }

    /**
     * Retorna a descricao.
     *
     * @return String
     */
    public String getDescricao() {
        return descricao;
    }
}
