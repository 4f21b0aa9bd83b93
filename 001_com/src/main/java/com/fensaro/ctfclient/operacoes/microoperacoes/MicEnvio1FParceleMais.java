/*
 * Sends the request with code 5G for the Parcele Mais operation unless the context already holds
 * an output with return code 0, in which case it returns "UNECESSARY" without sending.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FParceleMais extends MicAbstractEnvio1F {

    private static final String CODIGO_TRANSACAO_PARCELE_MAIS = "5G";

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        if (Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }
        return genericExecute(dados);
    }

    @Override
    protected String getCodigoTransacao(Process dados1F) {
        // equals is called on the context's value, so a null operation type throws a
        // NullPointerException here instead of the IllegalStateException below.
        if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_PARCELE_MAIS.getDescription())) {
            return CODIGO_TRANSACAO_PARCELE_MAIS;
        } else {
            throw new IllegalStateException("Código da transação não encontrada");
        }
    }
}
