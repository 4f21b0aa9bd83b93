/*
 * Exception that takes no arguments and always passes the fixed code AOB002 to ExcecaoLocal.
 */
package com.fensaro.ctfclient.tools.util.arquivoDeObjetos;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

public class ExcecaoTransacaoJaAberta extends ExcecaoLocal {
    private static final long serialVersionUID = 1L;
    
    public ExcecaoTransacaoJaAberta() {
        super( "AOB002" );
    }
}
