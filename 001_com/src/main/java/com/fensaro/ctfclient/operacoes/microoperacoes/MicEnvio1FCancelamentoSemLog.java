/*
 * Runs the generic 1F flow with a fixed code for no-log cancellation, and skips the request when
 * the existing output holds exactly one product.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FCancelamentoSemLog extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dado) throws ExcecaoNaoLocal {
		// getSaidaApiTefC must be non-null here, because it is dereferenced without a check. A
		// null product array leads to sending.
		if (Contexto.getContexto().getSaidaApiTefC().getProdutos() != null
				&& Contexto.getContexto().getSaidaApiTefC().getProdutos().length == 1) {
			return "UNECESSARY";
		}
		return super.genericExecute(dado);
	}
	
	@Override
	protected String getCodigoTransacao(Process dados1F) {
		return "2W";
	}
}
