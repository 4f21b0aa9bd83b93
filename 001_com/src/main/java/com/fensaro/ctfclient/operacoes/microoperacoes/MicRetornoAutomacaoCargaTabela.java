/*
 * Records integration error ERRO_20, with a table-update failure text, in the shared context and
 * always returns SUCESS; the failure travels through the context.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;

public class MicRetornoAutomacaoCargaTabela {
   
    //mensagens
    public static final String SUCESS = "SUCESS";
	
	public String execute( com.fensaro.ctfclient.operacoes.Process dado){
	   Contexto.getContexto().
	   	setErroIntegracao( 
	   		new CodigoErroIntegracao(
	   				CodigoErroIntegracaoEnum.ERRO_20, 
	   				"ERRO NA ATUALIZACAO DAS TABELAS" ) );
	   
       return SUCESS;
	}
}
