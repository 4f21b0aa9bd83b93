/*
 * Prepaid card top-up request that delegates to the inherited genericExecute and supplies the code
 * 3R through getCodigoTransacao.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicSolicitacaoRecargaCartaoPrePago  extends MicAbstractTrataRetornoRespostaAutorizadora {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		
		return super.genericExecute(dados);		
	}

	@Override
	protected String getCodigoTransacao(Process dados) throws IllegalStateException {
		// Any operation type other than prepaid top-up throws IllegalStateException instead of
		// returning a code.
		String tipoOperacao = Contexto.getContexto().getTipoOperacao();
		
		if(OperationEnum.OP_RECARGA_CARTAO_PREPAGO.getDescription().equals(tipoOperacao)) {
			return "3R";			
		}else {
			throw new IllegalStateException("Código da transação não encontrada");
		}
	}	
}
