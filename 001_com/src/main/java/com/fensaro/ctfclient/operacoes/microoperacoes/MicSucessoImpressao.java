/*
 * Micro-operation whose execute ignores the process it is given and always returns SUCESS, doing
 * no printing or device work itself.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;

public class MicSucessoImpressao {
    public static final String SUCESS = "SUCESS";
    public final String MSG_IMPRESSAO ="IMPRESSAO OK";
    public final String MSG_REIMPRESSAO = "REIMPRESSAO OK";

    public String execute(com.fensaro.ctfclient.operacoes.Process dado) throws ExcecaoNaoLocal {
        return SUCESS;
    }
}
