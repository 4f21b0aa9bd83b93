/*
 * Sends a withdrawal request through the shared 1F flow. The transaction code comes from the
 * context operation: credit "3J", debit "15", credit simulation "3L". derivedExecute skips the
 * send when the context already has a response with return code 0.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.constantes.Cartao;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**<pre>
 * Classe responsável por enviar para API TEF um pedido 1F de saque.
 * </pre>
 *  
 */

public class MicEnvio1FSaque extends MicAbstractEnvio1F {
	
	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		// A missing response or a nonzero return code leads to a new send; return code 0 yields
		// "UNECESSARY".
		if (Contexto.getContexto().getSaidaApiTefC() != null && 
				Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
			return "UNECESSARY";
		}else {
			return genericExecute(dados);
		}
	}

	@Override
	protected String getCodigoTransacao(Process dados1F) {
		if (OperationEnum.OP_SAQUE_CREDITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			// Credit and debit codes are returned only when the context says the card was not
			// typed or the card is DIGITADO. Otherwise control falls through to the exception
			// below. For example, OP_SAQUE_DEBITO with neither condition true throws
			// IllegalStateException.
			if (Contexto.getContexto().isCartaoNaoDigitado() || 
					Contexto.getContexto().getCartao() == Cartao.DIGITADO) { 
				return "3J"; // saque credito
			}
		}else if (OperationEnum.OP_SAQUE_DEBITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			if (Contexto.getContexto().isCartaoNaoDigitado() || 
					Contexto.getContexto().getCartao() == Cartao.DIGITADO) {
				return "15"; // saque debito
			}
		}else if (OperationEnum.OP_SIMULACAO_SAQUE_CREDITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			// Simulation needs no card check.
			return "3L";
		}
		throw new IllegalStateException("Codigo transação não encontrada!");
	}

}
