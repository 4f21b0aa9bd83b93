/*
 * Aggregates twenty-six parents in one member-free type. Document-side contracts such as
 * IValorDocumento, IDataVencimento and ICapturaCodigoBarrasPagamento sit beside card-side ones
 * such as IDadoCartao, ILeituraPin, IFinishChip and ITabelaCriptografia.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosPagamentoContas extends ISaidaApiTef, IEntradaApiTef, ITipoOperacao, ICapturaCodigoBarrasPagamento,
										IValorDesconto,	IValorAcrescimo, IDataVencimento, IValorDocumento,
										ITipoPagamento, IDadoCartao, IPagamentoContas, IDadoTransacao,
										IProdutoDinamico, IValorTransacao, ITaxaEmbarque, ITaxaServico, ICodigoSeguranca, 
										IDadoPlano, ILeituraPin, IInformacoesAdicionais, IConfirmacaoPositiva, INumeroCupom, 
										IDadosRetorno1F, IDadoGetInfo, ITabelaCriptografia, IFinishChip
{

	
}
