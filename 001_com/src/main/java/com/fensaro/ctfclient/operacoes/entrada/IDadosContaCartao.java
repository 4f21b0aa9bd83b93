/*
 * Joins six payment contracts, from ICapturaCodigoBarrasPagamento to IPagamentoContas, and adds no
 * members.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosContaCartao extends ICapturaCodigoBarrasPagamento, IValorDesconto, IValorAcrescimo, IDataVencimento,
									IValorDocumento, IPagamentoContas {
	
}
