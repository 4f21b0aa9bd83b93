/*
 * Adds no methods; it gathers the original transaction's date, NSU, terminal, operation type,
 * number and coupon number with the API input.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IConfirmacaoDesfazimentoNSUCTF extends IDataTransacao, INsuTransacao, ITerminalOriginal, ITipoOperacao, IDadoTransacao, INumeroCupom, IEntradaApiTef {

}
