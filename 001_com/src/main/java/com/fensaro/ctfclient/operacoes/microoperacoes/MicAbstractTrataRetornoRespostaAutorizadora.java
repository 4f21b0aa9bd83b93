/*
 * Stores the output in Contexto, even when it is null, and returns ERROR when it is null. A
 * nonzero return is mapped by authorizer code: 0ER gives ERRO_TRANS_JA_EFETUADA, 0F5 gives
 * ERRO_NAO_AUT_CARTAO, 077 with positive confirmation gives CREDITO_REFERIDO, and anything else
 * gives ERROR. A zero return copies the output data and gives SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;

public abstract class MicAbstractTrataRetornoRespostaAutorizadora extends MicAbstractSolicitacaoTEF{
	
	protected String trataRetorno(SaidaApiTefC saidaApiTefC) throws  ExcecaoNaoLocal{
		
		Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
		
		if(saidaApiTefC != null){
			if(saidaApiTefC.getRetorno() != 0){
				this.logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());					
				
				if(saidaApiTefC.getCodigoRespostaAutorizadora().equals("0ER")){
					return ERRO_TRANS_JA_EFETUADA;
				
				} else if(saidaApiTefC.getCodigoRespostaAutorizadora().equals("0F5")) {
					return ERRO_NAO_AUT_CARTAO;
				
				} else if(saidaApiTefC.getCodigoRespostaAutorizadora().equals("077") 
						&& saidaApiTefC.isConfirnacaoPositiva()) {
					
					return CREDITO_REFERIDO;					
				
				} else{
					return ERROR;
				}				
				
			} else{
				VerifyContentUtil.preencheDadosSaida(saidaApiTefC);					
				return SUCCESS;
			}						
		}
		
		return ERROR;
		
	}		
}
