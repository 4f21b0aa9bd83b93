package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada para a operaçao de ExibeRespostaAvs.
 * 
 * 
 * 
 */
public interface IExibeRespostaAvs extends ISaidaApiTef, IDevices {

}
