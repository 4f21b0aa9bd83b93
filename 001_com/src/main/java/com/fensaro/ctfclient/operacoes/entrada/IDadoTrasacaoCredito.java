/*
 * Adds no methods; it gathers card, plan, value, PIN, fees, positive confirmation, chip finish,
 * terminal identity, voucher and pre-authorization code. IConsultaFinanciamento and
 * IDadoTransacaoConfirmacaoPreAutorizacao both build on it.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadoTrasacaoCredito extends IDadoCartao, IDadosPlano, IValorTransacao, IDevices, IProcess, ITipoOperacao, IDadoTransacao, IEntradaApiTef,
		ISaidaApiTef, ITaxaServico, ICodigoSeguranca, ITaxaEmbarque, IDadoPin, IInformacoesAdicionais, IProdutoDinamico, IConfirmacaoPositiva,
		IIntegracao,INumeroCupom, IDadosRetorno1F, IDadoGetInfo, IFinishChip, IOrigemTransacao, IIdentTerminal, ICapturaVoucherCtah,
		ICapturaCodigoPreAutorizacao, ITabelaCriptografia{
	
}
