/*
 * Runs the generic 1F flow for IATA authorization, choosing the transaction code from how the card
 * was entered.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FAutorizacaoIATA extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		return super.genericExecute(dados);
	}

	@Override
	protected String getCodigoTransacao(Process dados1F) {
		// Typed and non-typed cards get different codes. A non-IATA type, or a card that matches
		// neither check, falls through to IllegalStateException.
		if (OperationEnum.OP_AUT_IATA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
				return "BA";
			} else if (Contexto.getContexto().isCartaoNaoDigitado()) {
				return "B9";
			}
		}
		throw new IllegalStateException("Código da transação não encontrada");
	}

}
