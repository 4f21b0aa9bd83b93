package com.fensaro.ctfclient.operacoes.microoperacoes;

/**
 * Classe responsavel por executar micro operacao
 */
public class MicVerificaProdutoCancelamento {
    public static final String SUCESS = "SUCESS";
    public static final String ERROR = "ERROR";


    public MicVerificaProdutoCancelamento() {
    }


    /**
     * This always returns SUCESS. No product check is made, so ERROR never comes from here.
     */
    public String execute(com.fensaro.ctfclient.operacoes.Process dados) throws Throwable{
     return SUCESS;
    }//fim execute





}//fim classe
