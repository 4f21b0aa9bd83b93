/*
 * Copies the Solucao Certa identification from the integration input into the API TEF input, or
 * records an ERRO_AC integration error when the control flag shows it was not sent.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.CTFClientCore;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicLeituraIdentificacaoSolucaoCerta {
	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR_AC = "ERROR_AC";
	
	private static final String MSG_ERROR_AC = "IDENTIFICACAO SOLUCAO CERTA NAO ENVIADO";
	private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);

	/**
	 * Success depends only on isIdentificacaoSolucaoCertaCtrl; the value is copied as received,
	 * without checks.
	 */
	public String execute(Process dados) {

		ContextoCTFClient contexto = Contexto.getContexto();
		EntradaCTFClientCtrl entrada = contexto.getEntradaIntegracao();
		EntradaApiTefC apiTefEntrada = contexto.getEntradaApiTefC();

		if (entrada.isIdentificacaoSolucaoCertaCtrl()) {
			apiTefEntrada.setIdentificacaoSolucaoCerta(entrada.getIdentificacaoSolucaoCerta());
			return SUCCESS;
		} else {
			// On failure nothing is written to apiTefEntrada; the context error carries the fixed
			// MSG_ERROR_AC text.
			logger.error("Identificador solução certa não enviado no campo 104");
			
			Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_AC, MSG_ERROR_AC));
			
			return ERROR_AC;
		}
	}

}
