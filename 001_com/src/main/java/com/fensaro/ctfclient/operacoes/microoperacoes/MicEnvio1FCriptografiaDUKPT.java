/*
 * Sends the operation only while the shared context holds no output; any existing output makes the
 * step return "UNECESSARY", whatever its return code. The only transaction code is "GA", for
 * OP_INJECAO_MANUAL_CHAVE_DUKPT.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.model.constants.OperationEnum;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FCriptografiaDUKPT extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		if (Contexto.getContexto().getSaidaApiTefC() != null) {
			return "UNECESSARY";
		} else {
			String result = genericExecute(dados);
			// When the send left no output and the operation is not the manual injection, this
			// branch stores a new output with return code 0. The output checks in the other send
			// steps treat such an output as needing no further send.
			if (Contexto.getContexto().getSaidaApiTefC() == null && !OperationEnum.OP_INJECAO_MANUAL_CHAVE_DUKPT.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
				SaidaApiTefC saidaApiTefC = new SaidaApiTefC();
				saidaApiTefC.setRetorno(0);
				Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
			}
			return result;
		}
	}

	@Override
	protected String getCodigoTransacao(Process dados1F) {
		if (OperationEnum.OP_INJECAO_MANUAL_CHAVE_DUKPT.getDescription().equals(Contexto.getContexto().getTipoOperacao())) {
			return "GA";
		}
		throw new IllegalStateException("Código da transação não encontrada");
	}
}
