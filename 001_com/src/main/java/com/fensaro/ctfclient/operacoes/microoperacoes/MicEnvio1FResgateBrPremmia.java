package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.info.constantes.ConstantesApiCtf;
import com.fensaro.ctfclient.operacoes.Process;

/**
 * Classe responsável por enviar para API TEF um pedido 1F de resgate.
 */

public class MicEnvio1FResgateBrPremmia extends MicAbstractEnvio1F {

	/**
	 * The code comes from a constant and does not depend on the context operation type.
	 */
	@Override
	protected String getCodigoTransacao(Process parent) { 
		return ConstantesApiCtf.RESGATE_BR_PREMMIA.getValue();
	}

	/**
	 * Always sends, with no check of an earlier reply.
	 */
	@Override
	public String derivedExecute(Process parent) throws ExcecaoNaoLocal {
		return genericExecute(parent);
	}
}
