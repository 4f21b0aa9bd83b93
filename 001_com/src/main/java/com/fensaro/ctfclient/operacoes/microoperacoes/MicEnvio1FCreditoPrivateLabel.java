/*
 * Sends the operation unless the context already holds an output with return code 0, which yields
 * "UNECESSARY". The code depends on both operation type and card entry. OP_CRED_PRIVATE_LABEL
 * gives "DA" for Cartao.DIGITADO and "D9" otherwise. OP_CONSULTA_PRIVATE_LABEL gives "DC" and "DB"
 * in the same way.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FCreditoPrivateLabel extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dado) throws ExcecaoNaoLocal {
		if (Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
			return "UNECESSARY";
		}
		return genericExecute(dado);
	}

	@Override
	protected String getCodigoTransacao(Process dados1F) {
		if (OperationEnum.OP_CRED_PRIVATE_LABEL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return checkCartao("DA", "D9");
		} else if (OperationEnum.OP_CONSULTA_PRIVATE_LABEL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return checkCartao("DC", "DB");
		}
		throw new IllegalStateException("Codigo da transação não encotrada");
	}

	/**
	 * Returns the first code for a Cartao.DIGITADO card and the second when isCartaoNaoDigitado()
	 * holds. When neither holds it throws, so both operation branches fail the same way for an
	 * unmatched card.
	 */
	private String checkCartao(String retornoCartaoDigitado, String outrosCartoes) {
		if (Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
			return retornoCartaoDigitado;
		} else if (Contexto.getContexto().isCartaoNaoDigitado()) {
			return outrosCartoes;
		}
		throw new IllegalStateException("Codigo da transação não encotrada");
	}
}
