/*
 * Sends the transaction-status query through the generic 1F send flow, unless the shared context
 * already holds a TEF API result with return code 0; the transaction code comes from the context's
 * operation type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;

public class MicEnvio1FConsultaStatusTransacao extends MicAbstractEnvio1F {


    @Override
    public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dado) throws ExcecaoNaoLocal {
        ContextoCTFClient contexto = Contexto.getContexto();
        // A result already present with return 0 skips the send, and the fixed marker string goes
        // back instead.
        if (contexto.getSaidaApiTefC() != null && contexto.getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }
        return genericExecute(dado);
    }

    @Override
    protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process process) {
        ContextoCTFClient contexto = Contexto.getContexto();

        // Only the status-query operation maps to a code; any other operation type in the context
        // throws IllegalStateException.
        if (OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getDescription().equals(contexto.getTipoOperacao())) {
            return OperationEnum.OP_CONSULTA_STATUS_TRANSACAO.getKeyCTF();
        } else {
            throw new IllegalStateException("Codigo transação não encontrada");
        }
    }
}
