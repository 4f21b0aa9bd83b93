/*
 * Records in the shared context whether the current chip flow follows EMV, based on the non-EMV
 * chip flag in the API output, and returns the matching outcome. The flag is written on both
 * paths, so a value left by an earlier step is always replaced.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.contexto.ContextoCTFClient;

public class MicJoinFluxoChipNaoEMV {

    public static final String SUCCESS_EMV     = "SUCCESS_EMV";
    public static final String SUCCESS_NOT_EMV = "SUCCESS_NOT_EMV";

    public String execute(Process dados) {
        ContextoCTFClient contexto = Contexto.getContexto();
        
        SaidaApiTefC saida = contexto.getSaidaApiTefC();
        
        if(saida.isFluxoChipNaoEMV()) {
        	contexto.setFluxoEmv(false);
        	return SUCCESS_NOT_EMV;
        }
        contexto.setFluxoEmv(true);
    	return SUCCESS_EMV;
    }
}
