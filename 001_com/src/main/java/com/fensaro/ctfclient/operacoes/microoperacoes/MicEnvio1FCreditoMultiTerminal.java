/*
 * Runs the inherited generic send, then passes its result through the inherited
 * checkProdutosSaida, whose return becomes the step's result. The transaction code is always "24",
 * whatever the context holds.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

public class MicEnvio1FCreditoMultiTerminal extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		String retorno = genericExecute(dados);
		return checkProdutosSaida(retorno);
	}

	@Override
	protected String getCodigoTransacao(Process dados1F) {
		return "24";
	}
}
