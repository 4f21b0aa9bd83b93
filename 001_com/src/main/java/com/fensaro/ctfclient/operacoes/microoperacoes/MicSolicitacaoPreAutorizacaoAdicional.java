/*
 * Pre-authorization add-on request that delegates fully to the inherited genericExecute, adding
 * only the fixed code GX.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicSolicitacaoPreAutorizacaoAdicional extends MicAbstractTrataRetornoRespostaAutorizadora {

	public static final String ERROR_TRANS_JA_EFETUADA = "ERROR_TRANS_JA_EFETUADA";
	public static final String CREDITO_REFERIDO = "CREDITO_REFERIDO";

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		return super.genericExecute(dados);
	}

	@Override
	protected String getCodigoTransacao(Process dados) throws IllegalStateException {
		// Returned for every operation type, so no type is rejected here.
		return "GX";
	}
}
