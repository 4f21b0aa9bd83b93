/*
 * Adds no methods. Compared with IDadoTrasacaoCredito, it lists value-entry and installment
 * capture, IPinpadError and IFinishChipMutable, and does not list IIdentTerminal or
 * ICapturaCodigoPreAutorizacao.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadoTransacaoPreAutorizacao extends IDadoCartao, IDadosPlano, IValorTransacao, IDevices, IProcess, ITipoOperacao, IDadoTransacao,
		IEntradaApiTef, ISaidaApiTef, ITaxaServico, ICodigoSeguranca, ITaxaEmbarque, IDadoPin, IInformacoesAdicionais, IProdutoDinamico, ICapturaValorEntrada,
		ICapturaValorParcela, INumeroCupom, IDadosRetorno1F, IDadoGetInfo, IPinpadError, IConfirmacaoPositiva, IFinishChipMutable, ICapturaVoucherCtah,
		ITabelaCriptografia, IOrigemTransacao{
	
}
