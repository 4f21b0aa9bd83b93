/*
 * Adds no members, joining the API input and output contracts with integration.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IVerificaUltimoComprovante extends ISaidaApiTef, IEntradaApiTef, IIntegracao {
}
