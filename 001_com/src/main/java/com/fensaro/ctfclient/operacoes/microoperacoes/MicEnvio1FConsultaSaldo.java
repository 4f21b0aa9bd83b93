/*
 * Sends a withdrawal balance inquiry for credit or debit, unless the context already holds an
 * output with return 0, in which case UNECESSARY is returned without sending.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FConsultaSaldo extends MicAbstractEnvio1F {

    @Override
    public String derivedExecute(Process dados) throws ExcecaoNaoLocal {

        if (Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }

        return super.genericExecute(dados);
    }

    @Override
    protected String getCodigoTransacao(Process dados1F) {
        // A credit inquiry maps to 3H and a debit inquiry to 30, but only when checkCartao passes;
        // a matching operation type with a card in neither state still throws.
        if (OperationEnum.OP_CONSULTA_SAQUE_CREDITO.getDescription().equals(Contexto.getContexto().getTipoOperacao()) && checkCartao()) {
            return "3H";
        }

        if (OperationEnum.OP_CONSULTA_SAQUE_DEBITO.getDescription().equals(Contexto.getContexto().getTipoOperacao()) && checkCartao()) {
            return "30";
        }

        throw new IllegalStateException("Código transação não encontrada!");
    }

    /**
     * True when the card is typed or when the context reports it as not typed.
     */
    private boolean checkCartao() {
        return Contexto.getContexto().getCartao() == Cartao.DIGITADO || Contexto.getContexto().isCartaoNaoDigitado();
    }

}
