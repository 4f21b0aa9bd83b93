/*
 * Routes payment identification by the numeric code in the API input to the card or barcode
 * branch, per the mapping noted at the switch.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.apitef.EntradaApiTefC;
import com.fensaro.ctfclient.operacoes.Process;
import com.fensaro.ctfclient.operacoes.contexto.Contexto;

public class MicJoinIdentificacaoPagamento {

    public static final String SUCCESS_CARTAO        = "SUCCESS_CARTAO";
    public static final String SUCCESS_CODIGO_BARRAS = "SUCCESS_CODIGO_BARRAS";
    public static final String ERROR                 = "ERROR";

    public String execute(Process dados) {
        EntradaApiTefC entradaApiTefC = Contexto.getContexto().getEntradaApiTefC();

        // 1 = cartao, 2 = codigo de barras
        switch (entradaApiTefC.getIdentificacaoPagamento()) {
        case 2:
            return SUCCESS_CODIGO_BARRAS;

        case 1:
            return SUCCESS_CARTAO;

        // Any code other than 1 or 2, for example 0 or 3, gives ERROR.
        default:
            return ERROR;
        }
	}

}
