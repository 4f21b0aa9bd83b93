/*
 * Checked exception with no behavior of its own. Its four constructors pass nothing, a message, a
 * cause, or both straight to Exception, so callers must catch or declare it.
 */
package com.fensaro.ctfclient.apitef.excecoes;

public class TamanhoInvalidoEstabelecimentosMultiEcException extends Exception {
    private static final long serialVersionUID = 1L;

    public TamanhoInvalidoEstabelecimentosMultiEcException() {
    }

    public TamanhoInvalidoEstabelecimentosMultiEcException(String message) {
        super(message);
    }

    public TamanhoInvalidoEstabelecimentosMultiEcException(Throwable cause) {
        super(cause);
    }

    public TamanhoInvalidoEstabelecimentosMultiEcException(String message, Throwable cause) {
        super(message, cause);
    }
}
