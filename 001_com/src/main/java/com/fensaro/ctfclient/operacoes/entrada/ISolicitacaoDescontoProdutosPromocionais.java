/*
 * For promotional discount requests, combines API input and output, devices, transaction, coupon,
 * promotional product capture and CPF data.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface ISolicitacaoDescontoProdutosPromocionais extends IEntradaApiTef, ISaidaApiTef, IDevices, IProcess, IDadoTransacao, IIntegracao, INumeroCupom,
		ICapturaProdutosPromocionais, IDadosCpf {

}
