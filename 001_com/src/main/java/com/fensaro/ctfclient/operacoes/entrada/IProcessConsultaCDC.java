package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de Entrada para as operacoes que possuem necessidade ConsultaCDC.
 * 
 * 
 *
 */
public interface IProcessConsultaCDC extends IEntradaApiTef, IDadoPin,
		IProcess, IDevices, IDadoTransacao, IValorTransacao, IDadoPlano,
		IDadoCartao, ICodigoSeguranca, ITaxaEmbarque, ITaxaServico,
		ITipoOperacao, IProdutoDinamico, IDadosRetorno1F, IDadoGetInfo,
		IPinpadError, ITabelaCriptografia, IFinishChip, IConfirmacaoPositiva {

}
