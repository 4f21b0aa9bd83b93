package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Classe responsável por enviar para a API TEF o pedido de consulta cartão 
 */

public class MicEnvio1FVcMais extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		return genericExecute(dados); 
	}

	@Override
	protected String getCodigoTransacao(Process dados) {
		// The code comes from the operation in the process constructor arguments, not from the
		// context.
		return dados.getProcessConstructorArguments().getOperation().getKeyCTF();
	}
}
