package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada para a operaçao de ExecutaChangeParameter.
 * 
 
 *
 */
public interface IExecutaChangeParameter extends IDevices, ISaidaApiTef {

}
