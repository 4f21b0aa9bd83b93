/*
 * Answers SIM when the current API output flags capture of multiple products, and NAO otherwise.
 * Only the shared context is read, not the process argument.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.SaidaApiTefC;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicVerificaMultiplosProdutosFrota {

    public static final String SIM = "SIM";
    public static final String NAO = "NAO";

    public MicVerificaMultiplosProdutosFrota() {
        super();
    }

    public String execute(com.fensaro.ctfclient.operacoes.Process process) {
        SaidaApiTefC saidaApiTefC = Contexto.getContexto().getSaidaApiTefC();
        if (saidaApiTefC.isCapturaMultiplosProdutos()) {
            return SIM;
        }
        return NAO;
    }
}
