/*
 * Sends a withdrawal-by-transfer request through the shared 1F flow. The code is "3K" for the
 * credit operation and "3M" for its simulation, and is read from the context operation type. A
 * prior response with return code 0 in the context skips the send.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**<pre>
 * Classe responsável por enviar para API TEF um pedido 1F de saque transferência.
 * </pre>
 *  
 */

public class MicEnvio1FSaqueTransferencia extends MicAbstractEnvio1F{

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		// A null response or a nonzero return code means the request is sent again through
		// genericExecute.
		if (Contexto.getContexto().getSaidaApiTefC() != null && 
				Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
			return "UNECESSARY";
		}else {
			return genericExecute(dados);
		}
	}

	@Override
	protected String getCodigoTransacao(Process dados1F) {
		if (OperationEnum.OP_SAQUE_TRANSFERENCIA_CREDITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "3K";
		}else if (OperationEnum.OP_SIMULACAO_SAQUE_TRANSFERENCIA_CREDITO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "3M";
		}
		// Any operation other than the two transfer types ends here.
		throw new IllegalStateException("Código da transação não encontrada");
	}
	
}
