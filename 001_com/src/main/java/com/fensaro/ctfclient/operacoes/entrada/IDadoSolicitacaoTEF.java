/*
 * Adds no methods; its parents supply the transaction number and value, security code,
 * ITaxaEmbarque, ITaxaServico, entry and installment values, coupon number and dynamic product.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadoSolicitacaoTEF extends IEntradaApiTef, IProcess, IDadoTransacao, IValorTransacao, ICodigoSeguranca, ITaxaEmbarque, ITaxaServico, ICapturaValorEntrada, ICapturaValorParcela, ITipoOperacao,
		IProdutoDinamico, IIntegracao,INumeroCupom, IDadosRetorno1F{
	
}
