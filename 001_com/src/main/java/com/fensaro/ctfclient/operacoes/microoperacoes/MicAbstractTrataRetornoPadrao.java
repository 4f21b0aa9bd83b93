/*
 * Default result handling: it stores the output in Contexto, returns ERROR for a null output or a
 * nonzero return code, and otherwise copies the output data and returns SUCCESS.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;

public abstract class MicAbstractTrataRetornoPadrao extends MicAbstractSolicitacaoTEF{
	
	protected String trataRetorno(SaidaApiTefC saidaApiTefC) throws  ExcecaoNaoLocal{
		
		// Stored before the null check, so a null output also replaces the previous output for the
		// next request.
		Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
		
		if(saidaApiTefC != null){
			if(saidaApiTefC.getRetorno() != 0){
				this.logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());					
				return ERROR;
				
			} else{
				VerifyContentUtil.preencheDadosSaida(saidaApiTefC);					
				return SUCCESS;
			}						
		}
		
		return ERROR;		
	}		
}
