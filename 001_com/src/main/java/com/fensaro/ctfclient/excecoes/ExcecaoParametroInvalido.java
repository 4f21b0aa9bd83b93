package com.fensaro.ctfclient.excecoes;

/**
 * Classe de Exceção para ser jogada em caso de parâmetro inválido.
 */
public class ExcecaoParametroInvalido extends ExcecaoApiAc {

    private static final long serialVersionUID = 1L;

    public ExcecaoParametroInvalido() {
        super("EX14");
    }

    public ExcecaoParametroInvalido(final ExcecaoApiAc excecaoOriginal) {
        // Takes the original's full message as the code, so "EX01 - []" becomes "EX01 - [] - []".
        super(excecaoOriginal.getCodigo());
    }

    /**
     * Construtor com o código da Exceção.
     * 
     * @param codigo Código da exceção.
     */
    public ExcecaoParametroInvalido(final String codigo) {
        super(codigo);
    }

    /**
     * Construtor com o código da Exceção e detalhes.
     * 
     * @param codigo Código da exceção.
     * @param detalhes Detalhes da exceção.
     */
    public ExcecaoParametroInvalido(final String codigo, final String detalhes) {
        // The complement is empty, e.g. ("EX14", "d") gives "EX14 -  [d]".
        super(codigo, "", detalhes);
    }
}
