package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de Entrada para as operacoes que possuem necessidade de processar
 * PrivateLabel.
 * 
 * 
 * 
 */
public interface IProcessCashPrivateLabel extends IValorTransacaoMutable,
		IProcessLeituraCartao, IDadoCartao, ICaputura4UltimosDigitos,
		ICaputuraCodigoSeguranca, IDadoPlano, IProdutoDinamico, IDadoTransacao,
		IDadoPin, IEntradaApiTef, IIntegracao, INumeroCupom, IDadosRetorno1F,
		IDadoGetInfo, ITabelaCriptografia, IFinishChip {
}
