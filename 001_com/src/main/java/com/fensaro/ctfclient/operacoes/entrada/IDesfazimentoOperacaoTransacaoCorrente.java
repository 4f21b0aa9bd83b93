/*
 * Combines nine parents, with IDadoCartao, IDadoPin, IFinishChip and IPinpadError among them.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDesfazimentoOperacaoTransacaoCorrente extends IIntegracao, IDadoTransacao, IEntradaApiTef,
	ISaidaApiTef, IProcess, IPinpadError, IDadoPin, IFinishChip, IDadoCartao {

}
