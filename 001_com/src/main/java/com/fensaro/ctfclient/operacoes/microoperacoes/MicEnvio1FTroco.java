/*
 * Sends a change (troco) request through the shared 1F flow. Both OP_TROCO_SURPRESA and
 * OP_TROCO_FACIL map to code "F9", and any other operation throws IllegalStateException. The send
 * is skipped when the context already holds a response with return code 0.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**
 * Classe responsável por enviar para a API TEF o pedido de troco surpresa.
 */

public class MicEnvio1FTroco extends MicAbstractEnvio1F {
	
	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		// A null response or a nonzero return code means genericExecute runs.
		if (Contexto.getContexto().getSaidaApiTefC() != null && 
				Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
			return "UNECESSARY";
		} else {
			return genericExecute(dados);
		}
	}
	
	@Override
	protected String getCodigoTransacao(Process dados1F) {
		// The two operation types share the same code, "F9".
		if (OperationEnum.OP_TROCO_SURPRESA.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			
			return "F9";
		}else if (OperationEnum.OP_TROCO_FACIL.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			
			return "F9";
		}else {
				throw new IllegalStateException("Código da transação não encontrada");
		    }
	}

}
