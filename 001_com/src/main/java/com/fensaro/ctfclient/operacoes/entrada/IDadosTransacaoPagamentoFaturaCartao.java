/*
 * Combines fifteen parents with no members. It holds both due-date contracts and
 * IIdentificacaoPagamento alongside IDados1F and ICorrespondenteBancario.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosTransacaoPagamentoFaturaCartao  extends IDevices, ISaidaApiTef, IEntradaApiTef, ITipoOperacao, ICapturaCodigoBarrasPagamento, ITipoPagamentoDinamico, IDataVencimentoCorBan, IDataVencimento, IDadoTransacao, IIdentificacaoPagamento, IValorTransacao, IValorAcrescimo, IValorDesconto, IDados1F, ICorrespondenteBancario {

	
}
