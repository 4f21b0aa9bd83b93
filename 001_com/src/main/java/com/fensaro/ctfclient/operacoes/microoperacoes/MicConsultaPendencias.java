package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

/**
 * Pending-items query, operation "5Q".
 */
public class MicConsultaPendencias extends MicAbstractEnvioConsulta {

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		// The reference date is copied into the transaction date before the generic send.
		Contexto.getContexto().getEntradaApiTefC().setDataTransacao(Contexto.getContexto().getEntradaIntegracao().getDataReferencia());
		String retorno = genericExecute(dados);
		// CTFClientCore reads the pending list from the context's SaidaApiTefC, which the generic
		// send sets only on failure.
		Contexto.getContexto().setSaidaApiTefC(Contexto.getContexto().getSaidaConsulta());
		return retorno;
	}
	
	/**
	 * This query uses no transaction code.
	 */
	@Override
	protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process dados) {
		return null;
	}
	
	@Override
	protected String getOperacao() {
		return "5Q";
	}

}
