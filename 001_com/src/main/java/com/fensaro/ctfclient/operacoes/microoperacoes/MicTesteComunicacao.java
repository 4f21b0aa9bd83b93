/*
 * Runs a communication test through MicAbstractEnvioConsulta's shared send-and-query flow,
 * supplying operation "5N" and transaction "00". It then copies the context's query output into
 * the API output slot.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicTesteComunicacao extends MicAbstractEnvioConsulta {

	private static final String CODIGO_OPERACAO = "5N";
	private static final String CODIGO_TRANSACAO = "00";

	@Override
	public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
		String response = genericExecute(dados);
		// The copy happens after genericExecute, so it holds this run's query output.
		Contexto.getContexto().setSaidaApiTefC(Contexto.getContexto().getSaidaConsulta());
		return response;
	}

	@Override
	protected String getCodigoTransacao(com.fensaro.ctfclient.operacoes.Process dados) {
		return CODIGO_TRANSACAO;
	}

	@Override
	protected String getOperacao() {
		return CODIGO_OPERACAO;
	}
}
