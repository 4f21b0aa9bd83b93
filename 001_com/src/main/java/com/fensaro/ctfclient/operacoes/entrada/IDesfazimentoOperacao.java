/*
 * Combines nine parents, including IErroIntegracao and IIdentTerminal, and adds no members.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDesfazimentoOperacao extends IIntegracao, ISaidaApiTef, IEntradaApiTef, IErroIntegracao, IDadoTransacao, IProcess, IOrigemTransacao, IIdentTerminal, IDevices {

}
