/*
 * Exception that always carries a cause: one constructor takes the caller's message, the other
 * passes the fixed text AOB001 in its place.
 */
package com.fensaro.ctfclient.tools.util.arquivoDeObjetos;

import com.fensaro.ctfclient.tools.services.exceptions.ExcecaoLocal;

public class ExcecaoErroAcessoArquivo extends ExcecaoLocal {
    private static final long serialVersionUID = 1L;
    
    public ExcecaoErroAcessoArquivo( String mensagem, Throwable excecaoOrigem ) {
        super( mensagem, excecaoOrigem );
    }
    
    public ExcecaoErroAcessoArquivo( Throwable excecaoOrigem ) {
        super( "AOB001", excecaoOrigem );
    }
}
