package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface:
 * Operação de fluxo que processa um Voucher.
 */
public interface IProcessVoucher extends IEntradaApiTef, IDadoPin, IProcess, IDevices, IDadoTransacao, IValorTransacao, IDadoPlano, IDadoCartao, ICodigoSeguranca,
		ITaxaEmbarque, ITaxaServico, ITipoOperacao, IProdutoDinamico, INumeroCupom, IDadosRetorno1F, IDadoGetInfo, IPinpadError, ITabelaCriptografia, IFinishChip {

}
