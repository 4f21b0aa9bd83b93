/*
 * Combines API input and output, devices, process, transaction, integration and coupon number for
 * promotional product loading.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ISolicitacaoCargaProdutosPromocionais extends IEntradaApiTef, ISaidaApiTef, IDevices, IProcess, IDadoTransacao, IIntegracao, INumeroCupom {

}
