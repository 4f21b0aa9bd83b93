/*
 * Declares read access to an Apitef input object and output object, with no setters.
 */
package com.fensaro.ctfclient.operacoes.contexto;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;

public interface ContextoCTFClientteste {

    public EntradaApiTefC getEntradaApiTefC();
    
    public SaidaApiTefC getSaidaApiTefC(); 
}
