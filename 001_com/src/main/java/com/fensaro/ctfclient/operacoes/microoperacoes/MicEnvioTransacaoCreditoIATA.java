/*
 * Chooses the operation code for IATA credit sales by overriding the code lookup inherited from
 * MicEnvioTrasacaoCredito. The choice follows operation type OP_CRED_IATA, card entry mode and
 * plan, with a separate code for each of AVISTA, ADMINISTRADORA_IATA and LOJISTA_IATA per entry
 * mode.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.constantes.Plano;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvioTransacaoCreditoIATA extends MicEnvioTrasacaoCredito {

    @Override
    protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process dado) {

        if (OperationEnum.OP_CRED_IATA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
                if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
                    return "4B";
                } else if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA_IATA) {
                    return "5E";
                } else if (Contexto.getContexto().getPlano() == Plano.LOJISTA_IATA) {
                    return "4E";
                }
            } else if (Contexto.getContexto().isCartaoNaoDigitado()) {
                if (Contexto.getContexto().getPlano() == Plano.AVISTA) {
                    return "4A";
                } else if (Contexto.getContexto().getPlano() == Plano.ADMINISTRADORA_IATA) {
                    return "4D";
                } else if (Contexto.getContexto().getPlano() == Plano.LOJISTA_IATA) {
                    return "4C";
                }
            }
        }
        throw new IllegalStateException("Código da transação não encontrada");
    }
}
