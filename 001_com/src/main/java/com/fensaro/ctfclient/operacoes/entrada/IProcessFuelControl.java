/*
 * Gathers, without adding members, the input and output contracts a fuel-control flow step uses:
 * API input, PIN, card, value, chip finish, crypto table and confirmation.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IProcessFuelControl extends IEntradaApiTef, IDadoPin, IProcess, IDevices, IDadoTransacao, IValorTransacao, IDadoCartao, ICodigoSeguranca, ITipoOperacao,
		IProdutoDinamico, INumeroCupom, IDadosRetorno1F, IDadoGetInfo, IPinpadError, IServicoFuelControl, IIntegracao, IInformacoesAdicionais, IFinishChip, ITabelaCriptografia,
		IConfirmacaoPositiva {
}
