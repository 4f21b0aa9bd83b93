/*
 * Sends the request with the fixed code GX every time, without checking any earlier output;
 * getCodigoTransacao never throws here.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FPreAutorizacaoAdicional extends MicAbstractEnvio1F {

    @Override
    public String derivedExecute(Process dado) throws ExcecaoNaoLocal {
        return genericExecute(dado);
    }

    @Override
    protected String getCodigoTransacao(Process dados1F) throws IllegalStateException {
        return "GX";
    }
}
