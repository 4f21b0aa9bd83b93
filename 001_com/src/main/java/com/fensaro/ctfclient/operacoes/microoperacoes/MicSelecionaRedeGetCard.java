/*
 * Sets the card reader's acquirer network to a fixed value and reports SUCCESS, or ERROR when the
 * reader cannot be reached through the peripherals controller.
 */
package com.fensaro.ctfclient.operacoes.microoperacoes;

import com.fensaro.ctfclient.excecoes.ExcecaoNaoLocal;
import com.fensaro.ctfclient.tools.devices.ExcecaoPerifericos;

/**
 * Define a rede adquirente do leitor de cartões como GETCARD, sem seleção pelo usuário.
 */
public class MicSelecionaRedeGetCard extends MicAbstractBase {
    public static final String SUCCESS = "SUCCESS";
    public static final String ERROR = "ERROR";

    @Override
    public String derivedExecute(com.fensaro.ctfclient.operacoes.Process dados) throws ExcecaoNaoLocal {
    	String idGetcard = "02";
        try {
            // The string "02" is parsed to the int 2 before it reaches the reader; a peripheral
            // failure here is logged and turned into ERROR rather than thrown.
            dados.getPerifericos().getLeitorCartao().setRedeAdquirente(Integer.parseInt(idGetcard));
        } catch (ExcecaoPerifericos excecaoPerifericos) {
            logger.error("Nao foi possivel carregar o leitor de cartoes: "+excecaoPerifericos.getMessage());
            return ERROR;
        }
        return SUCCESS;
    }
}
