/*
 * Passes the integration's card number to the TEF API input and turns a rejection into an
 * integration error stored in the shared Contexto.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.operacoes.contexto.Contexto;
import com.fensaro.ctfclient.operacoes.domain.CodigoErroIntegracaoEnum;
import com.fensaro.ctfclient.operacoes.model.CodigoErroIntegracao;
import com.fensaro.ctfclient.servicos.EntradaCTFClientCtrl;

public class MicValidaCartaoIntegracao {

    public static final String SUCESS = "SUCESS";
    public static final String ERRO_INVALID_NUMBER = "ERRO_INVALID_NUMBER";

    /**
     * Copies the card number given by the integration into the TEF input,
     * reporting an integration error when the number is rejected.
     */
    public String execute(com.fensaro.ctfclient.operacoes.Process dados) {
        EntradaCTFClientCtrl entradaIntegracao = Contexto.getContexto().getEntradaIntegracao();
        // Nothing is checked, and SUCESS is returned, when there is no integration input or its
        // card-number flag is off.
        if (entradaIntegracao != null && entradaIntegracao.isNumeroCartaoCtrl()) {
            try {
                Contexto.getContexto().getEntradaApiTefC().setPAN(entradaIntegracao.getNumeroCartao());
            } catch (IllegalArgumentException e) {
                // The error is stored in the context before returning, so later steps can read it
                // along with the ERRO_INVALID_NUMBER result.
                Contexto.getContexto().setErroIntegracao(new CodigoErroIntegracao(CodigoErroIntegracaoEnum.LEICAR_CARTAO_INVALIDO, "CARTAO INVALIDO"));
                return ERRO_INVALID_NUMBER;
            }
        }
        return SUCESS;
    }
}
