/*
 * Supplies the transaction code for confirming a pre-authorization, choosing between A0 and 9F by
 * how the card was entered, and otherwise sends through the inherited genericExecute unchanged.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FConfirmacaoPreAutorizacao extends MicAbstractEnvio1F {

    @Override
    public String derivedExecute(Process dado) throws ExcecaoNaoLocal {
        return super.genericExecute(dado);
    }

    @Override
    protected String getCodigoTransacao(Process dados1F) {

        if (OperationEnum.OP_CONFIRMACAO_PRE_AUT.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            // A typed card gives A0 and a card read another way gives 9F; an operation type other
            // than the confirmation, or a card in neither state, reaches the exception.
            if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
                return "A0";
            }
            if (Contexto.getContexto().isCartaoNaoDigitado()) {
                return "9F";
            }
        }
        throw new IllegalStateException("Codigo da transação não encotrada");
    }
}
