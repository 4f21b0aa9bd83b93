package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

/**
 * Micro Operação responsável por obter o tipo de crédito da compra. 
 */
public class MicCapturaTipoCreditoCompra{

	/**
	 * Resultado Sucesso
	 */
	public static String SUCESS = "SUCESS";
	

	/**
	 * Executa a microOperacao
	 */
	public String execute(Process dados) {
		
		EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
		EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();		
		
		// Se a entrada da integração não foi especificada, toda a microoperação será ignorada.
		if (entradaIntegracao == null)
			return SUCESS;

		// Não tem amarração de crédito, ignora essa microoperacao
		if (!entradaIntegracao.isTipoCreditoCompraCtrl())
		{
			return SUCESS;
		}
		else
		{
			entradaApiTefC.setTipoCreditoCompra(entradaIntegracao.getTipoCreditoCompra());
		}		
		return SUCESS;
	}
}
