package com.fensaro.ctfclient.excecoes;

/**
 * Classe base para os erros internos da API AC.
 * 
 */
public class ErroApiAc extends Error {

    /**
     * Identificador de versão da classe.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Detalhe da mensagem de erro.
     */
    private final String detalhe;


    /**
     * Construtor com a mensagem de erro.
     * 
     * @param texto Mensagem de erro.
     */
    public ErroApiAc(final String texto) {
        super(texto);
        // The detail starts empty, so the message still ends in the separator, e.g. "texto -  ".
        this.detalhe = "";
    }

    /**
     * Constrói o erro com código e detalhe.
     * 
     * @param codErro O código do erro.
     * @param detalheErro Detalhes do erro
     */
    public ErroApiAc(final String codErro, final String detalheErro) {
        super(codErro);
        this.detalhe = detalheErro;
    }

    /**
     * Retorna a mensagem de erro.
     * 
     * {@inheritDoc}
     * 
     * @see java.lang.Throwable#getMessage()
     */
    @Override
    public String getMessage() {
        // Extends Error, so catch (Exception) blocks do not intercept it.
        return super.getMessage() + " -  " + this.detalhe;
    }
}
