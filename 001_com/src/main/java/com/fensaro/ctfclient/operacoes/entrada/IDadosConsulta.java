/*
 * Serves as the base query contract grouping seven parents, and IDados1G lists the same set as a
 * distinct type.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosConsulta extends ITipoOperacao, IEntradaApiTef, IDevices, IIntegracao, ISaida1G, IValorTransacao,ISaidaApiTef {

}
