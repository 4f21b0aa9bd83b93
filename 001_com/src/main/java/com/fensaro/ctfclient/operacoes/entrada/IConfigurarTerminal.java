/*
 * Adds no methods; it bundles devices, integration, and both the API input and the API output.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IConfigurarTerminal extends IDevices,IIntegracao, ISaidaApiTef, IEntradaApiTef {

}
