/*
 * Sends the operation when the context has no output, or has one with a non-zero return code;
 * otherwise it returns "UNECESSARY". Just before the inherited generic send, it validates the
 * partial-approval rules against the context's input, output and integration entry and the client
 * configuration. Only OP_DEBITO has a code, "10", and only for a card that is Cartao.DIGITADO or
 * reported by isCartaoNaoDigitado().
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;
import br.com.minonia.util.operation.TransactionOperationRules;

import com.fensaro.ctfclient.config.ControladorConfCTFClient;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;

import java.util.Objects;

public class MicEnvio1FDebito extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dado) throws ExcecaoNaoLocal {
		if (Contexto.getContexto().getSaidaApiTefC() == null || Contexto.getContexto().getSaidaApiTefC().getRetorno() != 0) {
			// The output passed here can be null, because this branch also runs when no output
			// exists yet. requireNonNull throws a NullPointerException if no configuration
			// controller instance is returned.
			TransactionOperationRules.validaAprovacaoParcial(Contexto.getContexto().getEntradaApiTefC(), Contexto.getContexto().getSaidaApiTefC(),
					Contexto.getContexto().getEntradaIntegracao(), Objects.requireNonNull(ControladorConfCTFClient.getInstance()).getConfig());
			return genericExecute(dado);
		}
		return "UNECESSARY";
	}

	@Override
	protected String getCodigoTransacao(Process dados1F) {
		ContextoCTFClient contexto = Contexto.getContexto();
		if (OperationEnum.OP_DEBITO.getDescription().equals(contexto.getTipoOperacao())) {
			if (contexto.getCartao() == Cartao.DIGITADO || contexto.isCartaoNaoDigitado()) {
				return "10";
			}
		}
		throw new IllegalStateException("Código transação não encontrada!");
	}
}
