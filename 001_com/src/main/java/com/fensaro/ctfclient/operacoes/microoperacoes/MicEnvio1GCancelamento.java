/*
 * Sends the cancellation request "1G" through the inherited genericExecute, choosing the
 * transaction code from the operation type held in the shared Contexto, and does nothing when a
 * consultation output is already stored there.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1GCancelamento extends MicAbstractEnvioConsulta {

	private static final String COD_OPE_CANCELAMENTO = "31";
	private static final String COD_OPE_CANCELAMENTO_PRE_AUTORIZACAO = "3G";
	
	@Override
	public String execute(final Process dados) throws ExcecaoNaoLocal {

		// A consultation output already in the context means the request was made before, so this
		// step returns "UNECESSARY".
		if (Contexto.getContexto().getSaidaConsulta() != null) {
			return "UNECESSARY";
		}
		
		return genericExecute(dados);
	}

	@Override
	protected String getCodigoTransacao(final Process dados1G) {
		
		if (OperationEnum.OP_CANCELAMENTO_GENERICO.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return COD_OPE_CANCELAMENTO;
		} else if (OperationEnum.OP_CANCELAMENTO_PRE_AUT.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return COD_OPE_CANCELAMENTO_PRE_AUTORIZACAO;
		}

		// Any other operation type has no cancellation code here, so the send stops with this
		// exception.
		throw new IllegalStateException("Codigo transação não encontrada!");
	}

	@Override
	protected String getOperacao() {
				
		return "1G";
	}

}
