/*
 * Adds no methods; it joins integration, API output, process, transaction origin and terminal
 * identity.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IConfirmacaoOperacao extends IIntegracao, ISaidaApiTef, IProcess, IOrigemTransacao, IIdentTerminal {

}
