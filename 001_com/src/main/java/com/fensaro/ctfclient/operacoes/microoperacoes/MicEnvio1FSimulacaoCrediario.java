/*
 * Sends an installment-credit simulation request through the shared 1F flow with code "3X". This
 * happens only when the context operation is OP_SIMULACAO_CREDIARIO_DE_CREDITO; any other
 * operation throws IllegalStateException.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/** 
 * Classe responsável por enviar para API TEF um pedido de simulação de crediário
 */

public class MicEnvio1FSimulacaoCrediario extends MicAbstractEnvio1F {
	
	@Override
	public String derivedExecute(Process processo) throws ExcecaoNaoLocal {
		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		// The response is read once into a local. When it exists with return code 0, the send is
		// skipped and "UNECESSARY" is returned; otherwise genericExecute runs.
		if (saida != null && saida.getRetorno() == 0) {
			return "UNECESSARY";
		}else {
			return genericExecute(processo);
		}
	}

	@Override
	protected String getCodigoTransacao(Process processo) {
		if (OperationEnum.OP_SIMULACAO_CREDIARIO_DE_CREDITO.getDescription()
				.equals(Contexto.getContexto().getTipoOperacao())) {
			
			return "3X";
		}
		throw new IllegalStateException("Código da transação não encontrado!");
	}

}
