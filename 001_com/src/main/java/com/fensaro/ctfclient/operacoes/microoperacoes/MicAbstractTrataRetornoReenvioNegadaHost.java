/*
 * Handles a request that may be a resend after a host denial. If the previous output in Contexto
 * is marked as such a resend, the new output is neither stored nor checked, and SUCCESS is
 * returned. Otherwise the new output is stored and mapped by the authorizer response code.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;

public abstract class MicAbstractTrataRetornoReenvioNegadaHost extends MicAbstractSolicitacaoTEF{
	
	protected String trataRetorno(SaidaApiTefC saidaApiTefC) throws  ExcecaoNaoLocal{						
		
		// Reads the previous output without a null check, so Contexto must already hold one; the
		// new output is not null-checked either.
		if(!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()){
			
			Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);						
			
			if(saidaApiTefC.getRetorno() != 0){					
				this.logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());			
			
				// Checked in this order: 0ER gives ERRO_TRANS_JA_EFETUADA, 077 with positive
				// confirmation gives CREDITO_REFERIDO, 0F5 gives ERRO_NAO_AUT_CARTAO, and any
				// other nonzero return gives ERROR.
				if(saidaApiTefC.getCodigoRespostaAutorizadora().equals("0ER")){
					return ERRO_TRANS_JA_EFETUADA;
				
				} else if(saidaApiTefC.getCodigoRespostaAutorizadora().equals("077") 
						&& saidaApiTefC.isConfirnacaoPositiva()) {
					
					return CREDITO_REFERIDO;					
				
				} else if(saidaApiTefC.getCodigoRespostaAutorizadora().equals("0F5")) {
					return ERRO_NAO_AUT_CARTAO;
				}
				else{
					return ERROR;
				}				
				
			} else{
				VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
				return SUCCESS;
			}						
				
		}else{
			return SUCCESS;
		}		
			
	}		
}
