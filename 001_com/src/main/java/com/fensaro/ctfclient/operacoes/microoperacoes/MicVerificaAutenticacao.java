/*
 * Reports whether an authorization token is currently held, returning one of two status strings
 * instead of throwing.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.autenticacao.AutenticacaoUtil;
import com.fensaro.ctfclient.operacoes.entrada.IAutenticacao;
import com.fensaro.ctfclient.tools.util.logger.CTFClientLogger;

import org.apache.log4j.Logger;

public class MicVerificaAutenticacao {
    
    /**
     * The execute method returns only one of these two constants.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";
    
	private Logger logger = CTFClientLogger.getCTFClient();
    
    public String execute(IAutenticacao dados) throws Exception{
       
        AutenticacaoUtil autenticacaoUtil = AutenticacaoUtil.getInstance();
	    // The result comes from the AutenticacaoUtil instance, and any false check returns ERROR.
	    if (!autenticacaoUtil.isTokenAutorizacao()) {
	        return MicVerificaAutenticacao.ERROR;
	    }
        
        return MicVerificaAutenticacao.SUCCESS;
    }
}
