/*
 * Sends the operation unless the shared context already has an output with return code 0, in which
 * case it returns "UNECESSARY". The transaction code is always "GN", whatever the operation type.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FDepositoCartao extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		if (Contexto.getContexto().getSaidaApiTefC() != null && Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
			return "UNECESSARY";
		}
		return genericExecute(dados);
	}

	@Override
	protected String getCodigoTransacao(Process dados1F) {
		return "GN";
	}
}
