/*
 * Loyalty redemption request that delegates to the inherited genericExecute, supplying code 3T for
 * the loyalty redemption operation type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicSolicitacaoResgateFidelidade extends MicAbstractTrataRetornoRespostaAutorizadora {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		
		return super.genericExecute(dados);		
	}

	@Override
	protected String getCodigoTransacao(Process dados){
		
		// Any other operation type throws IllegalStateException, so this step serves that single
		// operation only.
		if(OperationEnum.OP_RESGATE_FIDELIDADE.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "3T";			
		}else {
			throw new IllegalStateException("Codigo da transação não encotrada");
		}
		
	}
}
