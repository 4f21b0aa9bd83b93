package com.fensaro.ctfclient.operacoes.entrada;

/** 
 * Interface de entrada para o comando de operaçao ExibeMensagemPinpad 
 * 
 * 
 * 
 */

public interface IExibeMensagemPinpad extends ISaidaApiTef, IDevices{

}
