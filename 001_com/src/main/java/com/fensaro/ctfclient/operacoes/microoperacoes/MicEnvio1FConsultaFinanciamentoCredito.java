/*
 * Chooses the financing inquiry code from how the card was entered alone: 7C when typed and 4F
 * otherwise. It skips the send when a successful API output is already in the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FConsultaFinanciamentoCredito extends MicAbstractEnvio1F {

    @Override
    public String derivedExecute(Process dado) throws ExcecaoNaoLocal {

        // A prior output with return 0 short-circuits to UNECESSARY; a null output or any non-zero
        // return leads to a new send.
        if (Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
            return "UNECESSARY";
        }

        return super.genericExecute(dado);
    }

    @Override
    protected String getCodigoTransacao(Process dados1F) {
        if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
            return "7C";// Cartão digitado
        }
        if (Contexto.getContexto().isCartaoNaoDigitado()) {
            return "4F"; // Cartão não digitado
        }
        throw new IllegalStateException("Tipo de leitura inválido. Código de transação não encontrada.");
    }
}
