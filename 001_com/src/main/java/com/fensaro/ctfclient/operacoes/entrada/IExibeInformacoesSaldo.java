package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada para a exibiçao das informaçoes de saldo.
 * 
 
 *
 */
public interface IExibeInformacoesSaldo extends ISaidaApiTef, IDevices {

}
