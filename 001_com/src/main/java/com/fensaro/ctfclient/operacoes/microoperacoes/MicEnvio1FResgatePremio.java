package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Classe responsável por enviar para API TEF um pedido 1F de resgate de prêmio.
 */

public class MicEnvio1FResgatePremio extends MicAbstractEnvio1F {
	
	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		// The send result is returned through checkProdutosSaida rather than directly.
		return checkProdutosSaida(genericExecute(dados));
	}

	@Override
	protected String getCodigoTransacao(Process dados1F) {
		return "G4";
	}

}
