/*
 * Lists the same seven parents as IDadosConsulta but is a separate type, so the two are not
 * interchangeable.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDados1G extends ITipoOperacao, IEntradaApiTef, IDevices, IIntegracao, ISaida1G, IValorTransacao, ISaidaApiTef {

}
