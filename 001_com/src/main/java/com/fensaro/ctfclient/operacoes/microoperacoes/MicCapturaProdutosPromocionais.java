/*
 * Copies the promotional product list sent by the integration into the TEF API input. If it is not
 * available, it records integration error ERRO_5389 and returns ERROR_AC.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicCapturaProdutosPromocionais {

	// CONSTANTES =====================================================================================================

	public static final String SUCCESS = "SUCCESS";
	public static final String ERROR_AC = "ERROR_AC";

	// MÉTODOS ========================================================================================================

	public String execute(com.fensaro.ctfclient.operacoes.Process dados){

		ContextoCTFClient contextoCTFClient = Contexto.getContexto();
		EntradaCTFClientCtrl entradaIntegracao = contextoCTFClient.getEntradaIntegracao();

		// Fails when the integration input is missing, its promotional-list control flag is off,
		// or the list has no entries. Each of these cases yields the same error code and message.
		if(entradaIntegracao == null || !entradaIntegracao.isListProdutosPromocionaisCtrl() ||  entradaIntegracao.getListProdutosPromocionais().size() <= 0){
			contextoCTFClient.setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.ERRO_5389, "LISTA DOS PRODUTOS PROMOCIONAIS AUSENTE"));
			return ERROR_AC;
		}else{
			contextoCTFClient.getEntradaApiTefC().setDadosProdutosPromocionais(entradaIntegracao.getListProdutosPromocionais());//setando produtos promocionais
		}

		return SUCCESS;
	}

}
