/*
 * Sends the 1F request through the inherited generic flow with one fixed transaction code,
 * whatever operation type Contexto holds.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FAdesaoSeguro extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		return super.genericExecute(dados);
	}

	@Override
	protected String getCodigoTransacao(Process process) {
		return "AK";
	}

}
