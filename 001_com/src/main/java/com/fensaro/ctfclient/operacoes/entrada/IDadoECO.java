/*
 * Adds no methods; it combines devices, API input and output, process, 1F return data and
 * integration.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadoECO extends IDevices,ISaidaApiTef, IEntradaApiTef, IProcess, IDadosRetorno1F, IIntegracao{

}
