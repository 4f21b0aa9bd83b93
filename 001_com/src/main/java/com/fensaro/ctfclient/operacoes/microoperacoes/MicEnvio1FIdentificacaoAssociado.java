/*
 * Sends the request with code "GE" unless the shared context already holds an output whose return
 * code is 0, in which case it returns "UNECESSARY" and sends nothing.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FIdentificacaoAssociado extends MicAbstractEnvio1F {
    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        if (Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }
        return genericExecute(dados);
    }

    @Override
    protected String getCodigoTransacao(Process dados1f) {
        return "GE";
    }
}
