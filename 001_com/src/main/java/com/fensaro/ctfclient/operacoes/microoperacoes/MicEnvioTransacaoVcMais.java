/*
 * Sends the VcMais transaction through the inherited genericExecute. The request's operation is
 * set from the process key, while getCodigoTransacao reports the constant AM.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvioTransacaoVcMais extends MicAbstractTrataRetornoPadrao {

	public static final String TRANSACTION_CODE = "AM";

	@Override
	protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process dados)
			throws IllegalStateException {
		return TRANSACTION_CODE;
	}

	@Override
	public String derivedExecute(com.fensaro.ctfclient.operacoes.Process process) throws ExcecaoNaoLocal {
		EntradaApiTefC ctfInput = Contexto.getContexto().getEntradaApiTefC();
		ctfInput.setOperacao(process.getKey());
		return genericExecute(process);
	}

}
