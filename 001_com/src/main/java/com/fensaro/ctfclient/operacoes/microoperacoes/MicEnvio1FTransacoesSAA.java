/*
 * Sends a 1F request for SAA transactions. Before the send, it copies the integration's additional
 * info into the shared entrada and may replace the entrada's info with a card number formatted
 * from that data. The transaction code is taken from MicTransacoesSAAUtil rather than from the
 * process. As in the other senders, a response already in the context with return code 0 skips the
 * send.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Classe responsável por enviar para API TEF um pedido 1F de transações da SAA.
 */

public class MicEnvio1FTransacoesSAA extends MicAbstractEnvio1F {
	
	@Override
	public String derivedExecute(Process dados) throws ExcecaoNaoLocal {
		ContextoCTFClient contexto = Contexto.getContexto();
		SaidaApiTefC saidaApiTefC = contexto.getSaidaApiTefC();
		if (saidaApiTefC != null && saidaApiTefC.getRetorno() == 0) {
			return "UNECESSARY";
		}else {
			EntradaApiTefC entrada = contexto.getEntradaApiTefC(); 
			EntradaCTFClientCtrl entradaIntegracao = contexto.getEntradaIntegracao();
			// bit62 stays null when there is no integration input or it carries no additional
			// info. In that case setAdicionais is not called, and formataNumeroCartao receives
			// null.
			String bit62 = null;
			//Pego os dados adicionais se eles tiverem
			if(entradaIntegracao != null && entradaIntegracao.getInfoAdicionais()!=null) {
				bit62 = entradaIntegracao.getInfoAdicionais();
				entrada.setAdicionais(bit62);
			}
			String numeroCartaoFixo = MicTransacoesSAAUtil.formataNumeroCartao(bit62);
			// Info is overwritten only when the formatted card number is non-null and non-empty;
			// an empty result leaves the existing info unchanged.
			if(numeroCartaoFixo!=null && numeroCartaoFixo.length() > 0) entrada.setInfo(numeroCartaoFixo);
			
			return genericExecute(dados);
		}
	}

	@Override
	protected String getCodigoTransacao(Process dados) {
		// The code ignores the process argument and comes from MicTransacoesSAAUtil.
		return MicTransacoesSAAUtil.getCodigoTransacao();
	}
}
