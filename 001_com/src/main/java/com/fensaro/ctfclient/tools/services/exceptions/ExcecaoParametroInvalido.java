package com.fensaro.ctfclient.tools.services.exceptions;

/**
 * Excecao a ser utilizada quando da indicacao de um parametro invalido.
 * 
 */
public class ExcecaoParametroInvalido extends ExcecaoLocal {

    private static final long serialVersionUID = 1L;

    /**
     * Construtor
     */
    public ExcecaoParametroInvalido() {
        super("EX14");
    }

    /**
     * Construtor
     * 
     * @param excecaoOriginal
     */
    public ExcecaoParametroInvalido(ExcecaoLocal excecaoOriginal) {
        super(excecaoOriginal.getCodigo());
    }

    /**
     * Construtor
     * 
     * @param codigo
     */
    public ExcecaoParametroInvalido(String codigo) {
        super(codigo);
    }

    /**
     * Construtor
     * 
     * @param codigo
     * @param detalhes
     */
    public ExcecaoParametroInvalido(String codigo, String detalhes) {
        super(codigo, "", detalhes);
    }
}
