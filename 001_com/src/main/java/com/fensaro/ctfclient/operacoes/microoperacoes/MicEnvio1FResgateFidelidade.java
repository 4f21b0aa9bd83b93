/*
 * Sends a loyalty redemption request through the shared 1F flow. The transaction code is "3T" only
 * when the context operation is OP_RESGATE_FIDELIDADE; any other operation throws
 * IllegalStateException.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**<pre>
 * Classe responsável por enviar para API TEF um pedido 1F de resgate.
 * </pre>
 *  
 */

public class MicEnvio1FResgateFidelidade extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal{
		// If the context already holds a response with return code 0, nothing is sent and
		// "UNECESSARY" is returned. A null response or a nonzero code goes on to genericExecute.
		if (Contexto.getContexto().getSaidaApiTefC() != null && 
				Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
			return "UNECESSARY";
		}else {
			return genericExecute(dados);
		}
	}

	@Override
	protected String getCodigoTransacao(Process dados1F) {
		if (OperationEnum.OP_RESGATE_FIDELIDADE.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			
			return "3T";
		}else {
			throw new IllegalStateException("Código transação não encontrada!");
		}
	}
}
