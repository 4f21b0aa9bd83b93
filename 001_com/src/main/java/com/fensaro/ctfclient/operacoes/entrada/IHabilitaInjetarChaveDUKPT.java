package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada da operaçao de HabilitaInjetarChaveDUKPT.
 * 
 * 
 * 
 */
public interface IHabilitaInjetarChaveDUKPT extends IDevices, ISaidaApiTef {

}
