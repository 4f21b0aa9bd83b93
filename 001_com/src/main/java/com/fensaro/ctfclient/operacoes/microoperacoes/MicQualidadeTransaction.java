/*
 * Prepares a quality-card credit transaction. It copies the card identifier into the info field
 * and forces a single installment, then hands off to the inherited authorizer-response execution.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicQualidadeTransaction extends MicAbstractTrataRetornoRespostaAutorizadora {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		EntradaApiTefC inputApiTefC = Contexto.getContexto().getEntradaApiTefC();
		inputApiTefC.setInfo(inputApiTefC.getIdentificadorCartaoQualidade());
		inputApiTefC.setNumeroParcelas(1);		
		return genericExecute(dados);
	}

	@Override
	protected String getCodigoTransacao(Process dados) throws IllegalStateException  {
		// Only the quality-card credit operation has a code here. Any other operation type throws
		// IllegalStateException.
		if (OperationEnum.OP_CRED_CARTAO_QUALIDADE.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "H6";
		}
		throw new IllegalStateException("Codigo da transacao nao encontrada");
	}
}
