/*
 * Joins six parents, including IOrigemTransacao and ITabelaCriptografia, and adds no members.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosInicioDia extends IDevices, IEntradaApiTef, ISaidaApiTef, IIntegracao, IOrigemTransacao, ITabelaCriptografia {

}
