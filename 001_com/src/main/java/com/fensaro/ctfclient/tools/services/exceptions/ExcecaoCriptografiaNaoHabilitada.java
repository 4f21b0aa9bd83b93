/*
 * Exception carrying a code, complement and detail, all handed unchanged to the ExcecaoLocal
 * constructor.
 */
package com.fensaro.ctfclient.tools.services.exceptions;

public class ExcecaoCriptografiaNaoHabilitada extends ExcecaoLocal {

    public ExcecaoCriptografiaNaoHabilitada(String codigo, String complemento, String detalhe) {
        super(codigo, complemento, detalhe);
    }
}
