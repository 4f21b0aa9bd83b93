package com.fensaro.ctfclient.operacoes.entrada;

/**
 *  Interface de entrada para o objeto ParametroHabilitaLeitorCartao.
 * 
 
 *
 */
public interface IParametroHabilitaLeitorCartao extends IValorTransacao {

}
