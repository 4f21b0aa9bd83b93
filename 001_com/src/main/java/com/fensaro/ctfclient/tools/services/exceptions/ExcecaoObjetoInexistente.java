package com.fensaro.ctfclient.tools.services.exceptions;

/**
 * Excecao a ser utilizada quando da indicacao de um objeto inexistente.
 * 
 */
public class ExcecaoObjetoInexistente extends ExcecaoLocal {

    private static final long serialVersionUID = 1L;

    /**
     * Construtor
     */
    public ExcecaoObjetoInexistente() {
        super("EX05");
    }

    /**
     * Construtor
     * 
     * @param codigo
     */
    public ExcecaoObjetoInexistente(String codigo) {
        super(codigo);
    }

    /**
     * Construtor
     * 
     * @param codigo
     * @param complementoMensagem
     * @param informacoesDetalhe
     */
    public ExcecaoObjetoInexistente(String codigo, String complementoMensagem, String informacoesDetalhe) {
        super(codigo, complementoMensagem, informacoesDetalhe);
    }

    /**
     * Construtor
     * 
     * @param codigo
     * @param complementoMensagem
     * @param informacoesDetalhe
     * @param excecaoOriginal
     */
    public ExcecaoObjetoInexistente(String codigo, String complementoMensagem, String informacoesDetalhe,
            Throwable excecaoOriginal) {
        super(codigo, complementoMensagem, informacoesDetalhe, excecaoOriginal);
    }

    /**
     * Construtor
     * 
     * @param codigo
     * @param excecaoOriginal
     */
    public ExcecaoObjetoInexistente(String codigo, Throwable excecaoOriginal) {
        super(codigo, excecaoOriginal);
    }
}
