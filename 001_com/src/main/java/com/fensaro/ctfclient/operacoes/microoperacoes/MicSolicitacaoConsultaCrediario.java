/*
 * Sends a crediário query with operation code "3X" while keeping the min/max installments string
 * of the reply already in the context. The new reply replaces the context one when it succeeded,
 * or when the earlier reply has isCriticarRetornoConsulta set.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;

public class MicSolicitacaoConsultaCrediario {
	
	public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    
    public static final String CODIGO_OPERACAO = "3X";
    
    public String execute(Process dados) {
    	
    	ContextoCTFClient ctx = Contexto.getContexto();
    	EntradaApiTefC entrada = ctx.getEntradaApiTefC();
    
    	entrada.setOperacao(CODIGO_OPERACAO);
    	
    	// The min/max installments are read before the call and copied onto the new reply, so they
    	// survive when that reply is stored.
    	String minMaxParcelas = ctx.getSaidaApiTefC().getMinMaxParcelas();
    	SaidaApiTefC saidaApiTefC = dados.getApitef().solicitacao(ctx.getIdentApiTefC(), entrada);
    	saidaApiTefC.setMinMaxParcelas(minMaxParcelas);
    	
    	boolean ok = saidaApiTefC.getRetorno() == 0;
    	// isCriticarRetornoConsulta is read from the earlier reply still in the context. When it
    	// is false, a failed reply is dropped and the earlier one stays.
    	if (ok || ctx.getSaidaApiTefC().isCriticarRetornoConsulta()){
    		ctx.setSaidaApiTefC(saidaApiTefC);
    	}
    	
    	return ok ? SUCCESS : ERROR;
    }
}
