/*
 * Sends the operation by delegating directly to the inherited generic send, with no check of
 * earlier output. For OP_CRED_IATA the transaction code is "4B" for a Cartao.DIGITADO card and
 * "4A" when isCartaoNaoDigitado() holds.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FCreditoIATA extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		return super.genericExecute(dados);
	}

	@Override
	protected String getCodigoTransacao(Process dados1F) {
		if (OperationEnum.OP_CRED_IATA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
				return "4B";
			} else if (Contexto.getContexto().isCartaoNaoDigitado()) {
				return "4A";
			}
		}
		// Reached for any other operation type, and also for OP_CRED_IATA when the card matches
		// neither entry check.
		throw new IllegalStateException("Código da transação não encontrada");
	}
}
