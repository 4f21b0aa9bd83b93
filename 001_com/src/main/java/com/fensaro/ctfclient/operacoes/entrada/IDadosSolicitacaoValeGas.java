/*
 * Combines ten parents, pairing IOperadoraValeGas and IProdutoValeGas with a mutable amount and a
 * coupon number.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosSolicitacaoValeGas extends IOperadoraValeGas, IProdutoValeGas, IDevices, IValorTransacaoMutable, IEntradaApiTef, 
					ISaidaApiTef, IDadosRetorno1F, IIntegracao, IDadoTransacao, INumeroCupom {

}
