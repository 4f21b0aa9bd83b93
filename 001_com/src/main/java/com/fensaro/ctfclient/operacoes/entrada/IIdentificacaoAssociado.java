package com.fensaro.ctfclient.operacoes.entrada;

/**
 * Interface de entrada para a operaçao de IIdentificacaoAssociado.
 * 
 * 
 * 
 */
public interface IIdentificacaoAssociado extends IEntradaApiTef, IDevices,
		IDadoTransacao, IDadoCartao, ITipoOperacao, IIntegracao,
		IDadosRetorno1F, IDadoGetInfo, INumeroCupom, IPinpadError {

}
