package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de Entrada para as operacoes que possuem necessidade processar
 * Crediario.
 * 
 * 
 * 
 */
public interface IProcessCrediario extends IEntradaApiTef, IDadoPin,
		IProcess, IDevices, IDadoTransacao, IValorTransacao, IDadoPlano,
		IDadoCartao, ICodigoSeguranca, ITaxaEmbarque, ITaxaServico,
		ITipoOperacao, IProdutoDinamico, IDadosRetorno1F, IDadoGetInfo,
		IPinpadError, ITabelaCriptografia, IFinishChip {

}
