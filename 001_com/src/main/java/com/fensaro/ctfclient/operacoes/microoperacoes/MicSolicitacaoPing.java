/*
 * Sends a connectivity check request with code 2S, the process start time as client date, the
 * current time as timestamp, a timeout of 15 and tipoPin set to two asterisks. It stores the reply
 * as the context output and maps its return code to SUCCESS or ERROR.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import br.com.minonia.MinoniaLogger;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.servicos.CTFClientCore;

import java.util.Date;

public class MicSolicitacaoPing {

    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    private static final String OPERACAO = "2S";
    private static MinoniaLogger logger = CTFClientCore.getMinoniaLoggerFactory().getLogger(CTFClientCore.class);
    
	public String execute(Process dados) {
		
		EntradaApiTefC entrada =  Contexto.getContexto().getEntradaApiTefC();
		entrada.setOperacao(OPERACAO);		
		entrada.setDataCliente(dados.getStartProcess());
		entrada.setTimestamp(new Date());
		entrada.setTimeoutCtf(15);
		entrada.setTipoPin("**");
		
		// No display message is shown and no configuration is read before sending.
		SaidaApiTefC saidaApiTefC = dados.getApitef().solicitacao(Contexto.getContexto().getIdentApiTefC(), entrada);
	    Contexto.getContexto().setSaidaApiTefC(saidaApiTefC);
	    
	    // This reads the output stored just above, so it checks this reply; zero means SUCCESS.
	    if (Contexto.getContexto().getSaidaApiTefC().getRetorno() == 0) {
	    	return SUCCESS;
        }else{
            logger.info("Resposta autorizadora: " + saidaApiTefC.getCodigoRespostaAutorizadora());
            return ERROR;
        }   	        
	}
}
