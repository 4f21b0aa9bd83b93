/*
 * Gathers twenty parent interfaces, from IConsultaCartao through IPinpadError, into one input type
 * that declares no members of its own.
 */
package com.fensaro.ctfclient.operacoes.entrada;

public interface IDadosBypass  extends IConsultaCartao, IDevices, IIntegracao, IDadoTransacao, IProcess, ISaidaApiTef, IEntradaApiTef, IValorTransacao,
		ICodigoSeguranca, IDadoCartao, ITaxaEmbarque, IDocumento, IInfo,IDadoPlano,
		INsuTransacao,IValorDesconto, IValorAcrescimo, INumeroCupom, IDadosRetorno1F, IPinpadError{
}
