/*
 * Maps the context's operation type to E6 for the title variant or E7 for the agreement variant,
 * and sends through genericExecute.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FContaDinheiro extends MicAbstractEnvio1F {
    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        return super.genericExecute(dados);
    }

    @Override
    protected String getCodigoTransacao(Process dados1F) {
        // Here the call is made on the context's operation type, so unlike the sibling classes a
        // null type throws NullPointerException rather than IllegalStateException.
        if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONTA_DINHEIRO_TITULO.getDescription())) return "E6";
        if (Contexto.getContexto().getTipoOperacao().equals(OperationEnum.OP_CONTA_DINHEIRO_CONVENIO.getDescription())) return "E7";

        throw new IllegalStateException("Código transação não encontrada!");
    }
}
