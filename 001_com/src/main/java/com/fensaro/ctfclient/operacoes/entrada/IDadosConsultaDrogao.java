/*
 * Gathers fourteen contracts into one input type, among them IDadoCartao, IDadoPin, IFinishChip
 * and ITabelaCriptografia.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosConsultaDrogao extends IDadosRetorno1F, ITipoOperacao, ISaidaApiTef,
		IDadoTransacao, IDevices, IIntegracao, IDadoGetInfo, IPinpadError, IDadoCartao, IDadoPin,
		IFinishChip, IEntradaApiTef, IValorTransacao, ITabelaCriptografia {

}
