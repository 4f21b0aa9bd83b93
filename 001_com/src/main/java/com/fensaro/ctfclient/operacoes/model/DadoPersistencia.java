package com.fensaro.ctfclient.operacoes.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Classe genérica utilizada para persistência de dados
 *
 */
public class DadoPersistencia<T> implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * Dado a ser persistido
     */
    private T dado;

    /**
     * Ultima atualização dos dados
     */
    private Date ultimaAtualizacao;

    /**
     * Leaves both the data and the date null.
     */
    public DadoPersistencia(){

    }

    /**
     * For serialization to succeed, the dado value must itself be serializable.
     */
    public DadoPersistencia(T dado, Date ultimaAtualizacao){
        this.dado = dado;
        this.ultimaAtualizacao = ultimaAtualizacao;
    }

    /**
     * @return T
     */
    public T getDado() {
        return dado;
    }

    /**
     * @param dado
     */
    public void setDado(T dado) {
        this.dado = dado;
    }

    /**
     * @return {@link Date}
     */
   public Date getUltimaAtualizacao() {
    return ultimaAtualizacao;
   }

   /**
    * Seta a data da última atualização
    *
    * @param ultimaAtualizacao {@link Date}
    */
   public void setUltimaAtualizacao(Date ultimaAtualizacao) {
    this.ultimaAtualizacao = ultimaAtualizacao;
   }
}
