/*
 * Sends the digital prepaid card consultation request (GK) or the digital prepaid card operation
 * request (GL), chosen from the context's operation type. A successful prior output skips the send
 * only when the input also holds both an authorizer code and a prepaid card.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FPrepagoDigital extends MicAbstractEnvio1F {

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();
        // All three conditions are needed to skip the send. A missing authorizer code or a missing
        // prepaid card on the input forces a new send even after a return code of 0.
        if (Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0
                && entradaApiTefC.getCodigoAutorizadora() != null && entradaApiTefC.getCartaoPrepagoDigital() != null) {
            return "UNECESSARY";
        }
        return genericExecute(dados);
    }

    @Override
    protected String getCodigoTransacao(Process process) {
        String operacao = Contexto.getContexto().getTipoOperacao();
        // equals is called on the context's value, so a null operation type throws a
        // NullPointerException instead of the IllegalStateException below.
        if (operacao.equals(OperationEnum.OP_CONSULTA_CARTAO_PREPAGO_DIGITAL.getDescription())) {
            return "GK";
        } else if (operacao.equals(OperationEnum.OP_CARTAO_PREPAGO_DIGITAL.getDescription())) {
            return "GL";
        }
        throw new IllegalStateException("Código da transação não encontrada");
    }
}
