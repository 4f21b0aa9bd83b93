package com.fensaro.ctfclient.tools.services.exceptions;

/**
 * Excecao a ser utilizada quando da indicacao de um objeto ja existente.
 * 
 */
public class ExcecaoObjetoJaExistente extends ExcecaoLocal {

    private static final long serialVersionUID = 1L;

    /**
     * Construtor
     */
    public ExcecaoObjetoJaExistente() {
        super("EX06");
    }

    /**
     * Construtor
     * 
     * @param codigo
     */
    public ExcecaoObjetoJaExistente(String codigo) {
        super(codigo);
    }
}
