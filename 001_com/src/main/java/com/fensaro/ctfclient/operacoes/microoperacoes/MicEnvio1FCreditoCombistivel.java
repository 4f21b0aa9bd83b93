package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicEnvio1FCreditoCombistivel extends MicAbstractEnvio1F {

	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {

		SaidaApiTefC saida = Contexto.getContexto().getSaidaApiTefC();
		// A previous response with retorno 0 means the send is skipped and UNECESSARY is returned.
		if (saida != null && saida.getRetorno() == 0) {
			return "UNECESSARY";
		}
		
		return genericExecute(dados);
	}

	/**
	 * Only OPE_RESGATE_FACIL gives 6T and OPE_RESGATE_FACIL_EXTRATO gives 6U. Anything else
	 * throws.
	 */
	protected String getCodigoTransacao(Process dados1F) throws IllegalStateException {
		
		if ("OPE_RESGATE_FACIL".equals(Contexto.getContexto().getTipoOperacao())) { 
			
			return "6T";
			
		}else if ("OPE_RESGATE_FACIL_EXTRATO".equals(Contexto.getContexto().getTipoOperacao())) {
			
			return "6U";
			
		}
		
		throw new IllegalStateException("Código de transação não encontrada.");
	}
}
