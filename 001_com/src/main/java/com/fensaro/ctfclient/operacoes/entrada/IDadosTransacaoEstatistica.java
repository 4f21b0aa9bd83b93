/*
 * Joins seven parents, including IProcess and IDadosRetorno1F, and declares no members.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosTransacaoEstatistica extends IDevices, ISaidaApiTef, IProcess, IDadosRetorno1F, IEntradaApiTef, IIntegracao, ITipoOperacao{

}
