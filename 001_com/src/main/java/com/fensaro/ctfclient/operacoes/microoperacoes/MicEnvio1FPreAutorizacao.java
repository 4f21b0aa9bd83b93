/*
 * Sends pre-authorization requests and passes the result through the inherited checkProdutosSaida
 * before returning it. A credit pre-authorization uses code 7D or 5F depending on how the card was
 * entered. A pre-authorization change uses GJ or GI depending on the amount. The send always runs,
 * with no check of any prior output.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

import java.math.BigDecimal;

public class MicEnvio1FPreAutorizacao extends MicAbstractEnvio1F {

    @Override
    public String derivedExecute(Process dado) throws ExcecaoNaoLocal {
        String retorno = genericExecute(dado);
        // Whatever checkProdutosSaida returns replaces the raw send result as this step's result.
        return checkProdutosSaida(retorno);
    }

    @Override
    protected String getCodigoTransacao(Process dados1F) {
        if (OperationEnum.OP_PRE_AUT_CRED.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            // If the card is neither DIGITADO nor reported as non-typed, no code is returned for
            // this operation and execution drops to the exception.
            if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
                return "7D";
            } else if (Contexto.getContexto().isCartaoNaoDigitado()) {
                return "5F";
            }
        } else if (OperationEnum.OP_ALTERACAO_PRE_AUT.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
            // A missing amount or one numerically equal to zero, whatever its scale, selects GJ.
            // Any other amount selects GI.
            if (Contexto.getContexto().getEntradaApiTefC().getValorTransacao() == null || Contexto.getContexto().getEntradaApiTefC().getValorTransacao().compareTo(BigDecimal.ZERO) == 0) {
                return "GJ";
            } else {
                return "GI";
            }
        }
        throw new IllegalStateException("Codigo da transação não encotrada");
    }
}
