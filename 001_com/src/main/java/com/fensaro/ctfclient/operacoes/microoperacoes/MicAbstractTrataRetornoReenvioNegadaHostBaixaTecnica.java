/*
 * Works like the host-denial resend handling: a marked previous output returns SUCCESS without
 * looking at the new one. A nonzero return maps 0F5 to ERRO_NAO_AUT_CARTAO and anything else to
 * ERROR. A zero return copies the output data and, for flag '1' or '2', persists through
 * ControladorBaixaTecnica.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.ControladorBaixaTecnica;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.tools.util.VerifyContentUtil;

public abstract class MicAbstractTrataRetornoReenvioNegadaHostBaixaTecnica extends MicAbstractSolicitacaoTEF{
	
	protected String trataRetorno(SaidaApiTefC saidaApiTefC) throws  ExcecaoNaoLocal{						
		
		// Contexto must already hold a previous output, and the new output must not be null.
		if(!Contexto.getContexto().getSaidaApiTefC().isReenvioNegadaHost()){
			
			Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);							
			
			if(saidaApiTefC.getRetorno() != 0){					
				this.logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
			
				if(saidaApiTefC.getCodigoRespostaAutorizadora().equals("0F5")) {
					return ERRO_NAO_AUT_CARTAO;
				}
				else{
					return ERROR;
				}
				
			} else{
				VerifyContentUtil.preencheDadosSaida(saidaApiTefC);
				// Persisting happens after the output data are copied; any other flag value skips
				// it and still returns SUCCESS.
				if(saidaApiTefC.getFlagBaixaTecnica() == '1' || saidaApiTefC.getFlagBaixaTecnica() == '2'){
					ControladorBaixaTecnica.getInstance().persisteBaixaTecnica();
				}
				return SUCCESS;
			}						
				
		}else{
			return SUCCESS;
		}		
			
	}		
}
