/*
 * Adds no members; it groups API output, integration, devices and transaction value.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IVerificaRespostaCompraSaque extends ISaidaApiTef, IIntegracao, IDevices, IValorTransacao{
}
