/*
 * Sends a participant update request. It sets the operation code 7W on the shared API input,
 * copies the document, mobile phone and promotion opt-in from the integration input, calls the TEF
 * API and stores the reply in the context. Any nonzero return code gives ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicAtualizacaoParticipante {

	public static final String ERROR = "ERROR";
	public static final String SUCCESS = "SUCCESS";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	public String execute(Process dados) {

		EntradaCTFClientCtrl entradaClient = Contexto.getContexto().getEntradaIntegracao();
		EntradaApiTefC entrada = Contexto.getContexto().getEntradaApiTefC();
	
		SaidaApiTefC saida = null;
	
		entrada.setOperacao("7W");
	
		entrada.setCpf(entradaClient.getDocumento());
		entrada.setTelefoneMovel(entradaClient.getTelefoneMovel());
		entrada.setOptInPromocao(entradaClient.getOptInPromocao());
	
		saida = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
	
		// The reply is stored before the return code is checked, so later steps can read it even
		// when this step returns ERROR.
		Contexto.getContexto().setSaidaApiTefC(saida);
	
		if (saida.getRetorno() != 0) {
			return MicAtualizacaoParticipante.ERROR;
		}

		return SUCCESS;
	}
	
}
