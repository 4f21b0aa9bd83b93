/*
 * Aggregates twenty-two parents into one input type. It carries both IDataVencimento and
 * IDataVencimentoCorBan, whose distinct accessors let two separate due dates be held, plus
 * ICapturaCmc7 and card, PIN and fee contracts.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosTransacaoCorrespondenteBancario extends ISaidaApiTef, IEntradaApiTef, ITipoOperacao,
				ICapturaCodigoBarrasPagamento,IValorDesconto, IValorAcrescimo, IDataVencimento,
				IValorDocumento, IDadoCartao, IDadoTransacao, ICorrespondenteBancario, ITipoPagamentoDinamico,
				ICapturaCmc7 , IDadosRetorno1F, ITaxaEmbarque, ITaxaServico, ICodigoSeguranca, IDadoPlano, IDadoPin,
				IInformacoesAdicionais, IConfirmacaoPositiva, IDataVencimentoCorBan{

}
