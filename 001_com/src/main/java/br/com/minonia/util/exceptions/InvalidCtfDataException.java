/*
 * Carries a code, complement and detail string, handed unchanged to the ExcecaoLocal constructor,
 * with no state of its own.
 */
package br.com.minonia.util.exceptions;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

public class InvalidCtfDataException extends ExcecaoLocal {

    public InvalidCtfDataException(String codigo, String complemento, String detalhe) {
        super(codigo, complemento, detalhe);
    }
}
