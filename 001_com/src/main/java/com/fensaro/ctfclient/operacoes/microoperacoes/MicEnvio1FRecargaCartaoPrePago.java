/*
 * Sends the prepaid card top-up request with code 3R unless a prior output with return code 0
 * exists, in which case it returns "UNECESSARY". Any other operation type throws an
 * IllegalStateException when the code is requested.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FRecargaCartaoPrePago extends MicAbstractEnvio1F {

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        if (Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }

        return genericExecute(dados);
    }

    @Override
    protected String getCodigoTransacao(Process dados1F) {
        if (OperationEnum.OP_RECARGA_CARTAO_PREPAGO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            return "3R";
        }
        throw new IllegalStateException("Código transação não encontrada!");
    }
}
