package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de Entrada para as operacoes que possuem necessidade processar
 * debito.
 * 
 * 
 * 
 */
public interface IProcessDebito extends IEntradaApiTef, IDadoPin, IProcess,
		IDevices, IDadoTransacao, IValorTransacao, IDadoPlano, IDadoCartao,
		ICodigoSeguranca, ITaxaEmbarque, ITaxaServico, ICapturaValorEntrada,
		ICapturaValorParcela, ITipoOperacao, IInformacoesAdicionais,
		IProdutoDinamico, IConfirmacaoPositiva, IIntegracao, INumeroCupom, IDadosRetorno1F, IDadoGetInfo, IFinishChip, ITabelaCriptografia {

}
