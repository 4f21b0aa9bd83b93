/*
 * Exception for an invalid terminal that passes a code and extra detail to the parent data-error
 * exception.
 */
package br.com.minonia.exceptions;

import com.fensaro.ctfclient.excecoes.ExcecaoDadoInvalido;

public class ExcecaoTerminalInvalido extends ExcecaoDadoInvalido {

    public ExcecaoTerminalInvalido(String codigo, String complemento) {
        super(codigo, complemento, "");
    }
}
