/*
 * Same send-then-checkProdutosSaida flow as the single-terminal AVS inquiry, but the transaction
 * code is always D6, whatever the context's operation type or card state.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FConsultaAvsMultiTerminal extends MicAbstractEnvio1F {

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        String retorno = super.genericExecute(dados);
        return super.checkProdutosSaida(retorno);
    }

    @Override
    protected String getCodigoTransacao(Process dados1F) {
        return "D6";
    }
}
