/*
 * Runs the bypass variant of CPF capture only when the raw CPF capture flag in the API output
 * equals "1". Any other value, null included, returns UNNECESSARY without prompting. Otherwise the
 * result is whatever MicCapturaCpfBypass returns, so the constants here match its result strings.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicCapturaCpfPadraoFalse {
    
    public static final String SUCCESS = "SUCCESS";
    public static final String FILLED = "FILLED";
    public static final String UNNECESSARY = "UNNECESSARY";
    public static final String USER_CANCEL = "USER_CANCEL";
    public static final String BYPASS = "BYPASS";
    public static final String INVALID_CPF = "INVALID_CPF";
    public static final String INVALID_CPF_AC = "INVALID_CPF_AC";

    public String execute(com.fensaro.ctfclient.operacoes.Process parent) throws ExcecaoNaoLocal {

       String rawCpf = Contexto.getContexto().getSaidaApiTefC().getCapturaCpfRaw();
       
       if (rawCpf != null && rawCpf.equals("1")) {
        	return new MicCapturaCpfBypass().execute(parent);
       }
       
       return UNNECESSARY;
    }
}
