package com.fensaro.ctfclient.excecoes;

/**
 * Classe de Exceção para ser jogada no caso de micro operação inválida.
 */
public class ExcecaoMicroOperacaoInvalida extends ExcecaoApiAc {

    private static final long serialVersionUID = 1L;

    public ExcecaoMicroOperacaoInvalida() {
        // Default code PAPO06; the resulting message is "PAPO06 - []".
        super("PAPO06");
    }

    /**
     * Construtor com o código.
     * 
     * @param codigo Código da exceção.
     */
    public ExcecaoMicroOperacaoInvalida(final String codigo) {
        super(codigo);
    }
}
