/*
 * Maps the input's card-read-required flag to one of two outcome strings: NECESSARY when it is
 * true, UNNECESSARY otherwise.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.entrada.ILeituraCartao;

public class MicJoinLeituraCartaoNecessaria {
    public static final String NECESSARY = "NECESSARY";
    public static final String UNNECESSARY = "UNNECESSARY";
    
    public String execute(ILeituraCartao dados) {
        if (dados.isLeituraCartaoNecessaria()) {
            return NECESSARY;
        } else {
            return UNNECESSARY;
        }
    }
}
